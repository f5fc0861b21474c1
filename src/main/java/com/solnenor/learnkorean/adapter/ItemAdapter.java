/*
 * Builds the rows of an AdapterView from a list of Item objects: the name as the title and the
 * body in the language saved in settings. Each row's views are looked up once when the row is
 * inflated, kept in a ViewHolder stored as the row's tag, and reused when the list passes that row
 * back for recycling.
 */
package com.solnenor.learnkorean.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnenor.learnkorean.ActivitySettings;
import com.solnenor.learnkorean.R;
import com.solnenor.learnkorean.model.Item;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<Item> {
	private Context context;
	private int layoutResourceId;
	/**
	 * This is the same list object handed to the superclass, which uses it for the count, so
	 * getView and getCount read the same data.
	 */
	private ArrayList<Item> data = null;

	public ItemAdapter(Context context, int layoutResourceId,
			ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;
		if (row == null) {
			// The stored context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.body  = (TextView) row.findViewById(R.id.body);
			row.setTag(holder);
		} else {
			// A recycled row always got its tag when it was inflated in the branch above, so the
			// cast finds a holder.
			holder = (ViewHolder) row.getTag();
		}

		Item item = data.get(position);
		holder.title.setText(item.getName());
		// The setting is read again for every row. Unknown values fall back to getBody, the same
		// text as English.
		String strLanguage = ActivitySettings.GetSaveChoice(getContext());
		switch (strLanguage) {
			case "English":
				holder.body.setText(item.getBody());
				break;
			case "French":
				holder.body.setText(item.getFr());
				break;
			case "German":
				holder.body.setText(item.getDe());
				break;
			case "Spanish":
				holder.body.setText(item.getEs());
				break;
			case "Arabic":
				holder.body.setText(item.getAr());
				break;
			default:
				holder.body.setText(item.getBody());
				break;

		}

		return row;
	}

	static class ViewHolder {
		TextView body, title;
	}
	
	
}
