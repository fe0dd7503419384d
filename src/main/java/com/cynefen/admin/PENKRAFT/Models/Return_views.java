/*
 * Eagerly created singleton that holds four lists of Android views (edit texts, text views,
 * spinners and image views) so code elsewhere can pass them around through getOurInstance. Each
 * list starts null, and each setter keeps the caller's list by reference, so a later setter call
 * replaces what every reader sees.
 */
package com.cynefen.admin.PENKRAFT.Models;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class Return_views
{
	List<EditText> EditTexts;
	List<TextView> TextViews;
	List<Spinner> dropdowns;
	List<ImageView> imgViews;

	private static final Return_views ourInstance = new Return_views();

	public static Return_views getOurInstance()
	{
		return ourInstance;
	}

	private Return_views() { }

	public List<EditText> getEditTexts()
	{
		return EditTexts;
	}

	public void setEditTexts(List<EditText> editTexts)
	{
		EditTexts = editTexts;
	}

	public List<TextView> getTextViews()
	{
		return TextViews;
	}

	public void setTextViews(List<TextView> textViews)
	{
		TextViews = textViews;
	}

	public List<Spinner> getDropdowns()
	{
		return dropdowns;
	}

	public void setDropdowns(List<Spinner> dropdowns)
	{
		this.dropdowns = dropdowns;
	}

	public List<ImageView> getImgViews()
	{
		return imgViews;
	}

	public void setImgViews(List<ImageView> imgViews)
	{
		this.imgViews = imgViews;
	}
}
