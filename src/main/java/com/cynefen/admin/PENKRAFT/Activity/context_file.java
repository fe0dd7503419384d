/*
 * Contract for any type that can hand out an Android Context.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.Context;

public interface context_file {
    Context getContext();
}
