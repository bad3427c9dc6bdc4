/*
 * Wires the activity's section list view to a new SectionAdapter and the given click listener, and
 * each call replaces the adapter kept in the static field.
 */
package com.cyvotia.app384036.navigation;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app384036.R;

public final class SectionListBinder {
  //cache the adapter
  private static SectionAdapter adapter;

  public static final void bind(Activity activity, SectionClickListener clickListener){
    ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
    adapter = new SectionAdapter(activity);


    sectionList.setAdapter(adapter);

    sectionList.setOnItemClickListener(clickListener);
  }
}
