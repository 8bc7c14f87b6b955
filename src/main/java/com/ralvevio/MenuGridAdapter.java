/*
 * Array adapter that draws each MenusBean as a grid cell showing its name and icon, inflating
 * gridview_item1 for every position.
 */
package com.ralvevio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MenusBean;

import java.util.List;

public class MenuGridAdapter extends ArrayAdapter{
	public Context context;
	List<MenusBean> list;	
	public MenuGridAdapter(Context context, int resource, List<MenusBean> objects) {
		super(context, resource, objects);
		this.context = context;
		list=objects;	
				
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
								
		ViewHolder holder;		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on each call, so the recycled convertView passed in is never
		// reused and the holder is rebuilt every time.
		convertView=inflater.inflate(R.layout.gridview_item1, null);
		holder=new ViewHolder();
		holder.tv=(TextView)convertView.findViewById(R.id.textView1);		
		holder.im=(ImageView)convertView.findViewById(R.id.picture);
		
		holder.tv.setVisibility(View.VISIBLE);
		// Position indexes the list handed to the constructor, so it must be the same list the
		// adapter was built with.
		holder.tv.setText(list.get(position).MenuName);
		holder.im.setImageResource(list.get(position).Icon);
		convertView.setTag(holder);
		
		return convertView;
	}
	class ViewHolder
	{
		TextView tv;
		ImageView im; 
		
	}	

}
