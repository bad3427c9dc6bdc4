/*
 * Lists the configured modules as navigation rows, each showing the module's name and an icon
 * decoded from the app's assets. The module list is copied once at construction, so later
 * configuration changes don't reach the adapter. getView inflates a row only when no recycled view
 * is passed in, and keeps the row's views in a ViewHolder stored as its tag.
 */
package com.cyvotia.app384036.navigation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.config.ModuleConfig;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Default section adapter.
 *
 */
public final class SectionAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  /**
   * Holds ModuleConfig entries in the order the modules map yields its values, and positions index
   * straight into it.
   */
  private List sections;
  private Activity activity;

  public SectionAdapter(Activity activity){
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    sections = new ArrayList(ModuleManager.getInstance().getConfigModule().getConfig().getModules().values());
  }

  @Override
  public final int getCount() {
    return sections.size();
  }

  @Override
  public final Object getItem(int position) {
    return sections.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup group) {
    // A recycled row already carries its holder in its tag, so inflating and view lookup happen
    // only for new rows.
    if (view == null) {
      view = inflater.inflate(R.layout.section_entry, null);
      ViewHolder holder = new ViewHolder();
      holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
      holder.title = (TextView) view.findViewById(R.id.sectionName);
      view.setTag(holder);
    }
    ViewHolder holder = (ViewHolder) view.getTag();
    ModuleConfig config = (ModuleConfig) sections.get(position);
    holder.title.setText(config.getName());
    // Rows without an icon file name show none, even in a recycled view.
    holder.icon.setImageBitmap(null);
    if(config.getIconFileName() != null){
      InputStream is = null;
      try {
        is = activity.getAssets().open("tabbar_images/" + config.getIconFileName());
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        holder.icon.setImageBitmap(bitmap);
      } catch (IOException e) {
        // A missing or unreadable asset is reported, and the row keeps the icon cleared above.
        ErrorReporter.reportError(e);
      } finally{
        if(is != null){
          try {
            is.close();
          } catch (IOException e) {
            ErrorReporter.reportError(e);
          }
        }
      }
    }
    view.setTag(holder);
    return view;
  }
}
