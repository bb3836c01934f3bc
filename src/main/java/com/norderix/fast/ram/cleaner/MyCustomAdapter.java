/*
 * Binds Tasks entries to list rows showing an icon, a name and a checkbox, and writes each
 * checkbox click back to that task's selected flag. The constructor copies the given tasks into a
 * static list; getView reads rows from it by position, and other code reads it to find the
 * selected tasks. Building a new adapter replaces that list. Rows are recycled through a holder
 * kept as the row view's tag.
 */
package com.norderix.fast.ram.cleaner;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomAdapter extends ArrayAdapter<Tasks> {

    /**
     * Static so fragments can read selections. Each constructor call replaces it, so it always
     * holds the most recently built adapter's tasks.
     */
    public static ArrayList<Tasks> taskList;

    public MyCustomAdapter(Context context, int textViewResourceId,
                           ArrayList<Tasks> tasks) {
        super(context, textViewResourceId, tasks);
        // A new list holding the same Tasks objects, so a selection flag set through a checkbox is
        // seen by anyone holding those objects.
        MyCustomAdapter.taskList = new ArrayList<Tasks>();
        MyCustomAdapter.taskList.addAll(tasks);
    }

    /**
     * Caches one inflated row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView proc_name;
        CheckBox check_box;
        ImageView icon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));
        // Only a freshly inflated row gets a holder and a click listener; a recycled row reuses
        // both from its tag.
        if (convertView == null) {
            LayoutInflater l = (LayoutInflater) MainActivity.mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.proc_name = convertView
                    .findViewById(R.id.app_name);
            holder.check_box = convertView.findViewById(R.id.check);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
            // The listener reads its task from the checkbox tag instead of capturing position,
            // because a recycled row shows a different task; the tag is reset on every bind below.
            holder.check_box.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    Tasks task = (Tasks) cb.getTag();
                    task.setSelected(cb.isChecked());
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tasks task = taskList.get(position);
        holder.icon.setImageDrawable(task.getIcon());
        holder.proc_name.setText(task.getName());
        holder.proc_name.setTag(task.getName());
        // setChecked does not fire the OnClickListener, so restoring the box on a recycled row
        // does not change any task.
        holder.check_box.setChecked(task.isSelected());
        holder.check_box.setTag(task);
        return convertView;
    }
}
