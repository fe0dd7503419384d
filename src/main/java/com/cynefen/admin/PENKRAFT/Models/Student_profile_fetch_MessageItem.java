package com.cynefen.admin.PENKRAFT.Models;

/**
 * Declares no fields or methods, so mapping an object into it keeps none of its properties.
 */
public class Student_profile_fetch_MessageItem {
}
