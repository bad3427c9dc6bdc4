package com.cyvotia.app384036.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app384036.R;

/**
 * Colors parsed from the configuration. Until ConfigLoader sets them, backgrounds default to white
 * and text to black.
 */
public final class HeaderStyle {

    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    private String headerImage;
    /**
     * Text form of rowTitleColor, e.g. "rgb(255,128,0)". Only ConfigLoader keeps the two in step.
     */
    private String rowTitleRgb = "#000000";

    private boolean showHeaderImage = false;

    public HeaderStyle() {
        // empty constructor
    }

    /**
     * @param pHeaderBgColor The headerBgColor to set.
     */
    public final void setHeaderBgColor(int pHeaderBgColor) {
        this.headerBgColor = pHeaderBgColor;
    }

    /**
     * @param pSectionHeaderBgColor The sectionHeaderBgColor to set.
     */
    public final void setSectionHeaderBgColor(int pSectionHeaderBgColor) {
        this.sectionHeaderBgColor = pSectionHeaderBgColor;
    }

    /**
     * @param pHeaderTitleBgColor The headerTitleBgColor to set.
     */
    public final void setHeaderTitleBgColor(int pHeaderTitleBgColor) {
        this.headerTitleBgColor = pHeaderTitleBgColor;
    }

    /**
     * @return Returns the rowDescColor.
     */
    public final int getRowDescColor() {
        return rowDescColor;
    }

    /**
     * @param pRowDescColor The rowDescColor to set.
     */
    public final void setRowDescColor(int pRowDescColor) {
        this.rowDescColor = pRowDescColor;
    }

    /**
     * @return Returns the rowTitleColor.
     */
    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    /**
     * @param pRowTitleColor The rowTitleColor to set.
     */
    public final void setRowTitleColor(int pRowTitleColor) {
        this.rowTitleColor = pRowTitleColor;
    }

    /**
     * @return Returns the rowTitleRgb.
     */
    public final String getRowTitleRgb() {
        return rowTitleRgb;
    }

    /**
     * @param pRowTitleRgb The rowTitleRgb to set.
     */
    public final void setRowTitleRgb(String pRowTitleRgb) {
        this.rowTitleRgb = pRowTitleRgb;
    }

    /**
     * @param pShowHeaderImage the showHeaderImage to set
     */
    public final void setShowHeaderImage(boolean pShowHeaderImage) {
        this.showHeaderImage = pShowHeaderImage;
    }

    /**
     * @param pHeaderImage the headerImage to set
     */
    public final void setHeaderImage(String pHeaderImage) {
        this.headerImage = pHeaderImage;
    }

    /**
     * Applies the current title style by the scene's title.
     *
     * @param activity The parent activity.
     * @param title The title for the title string.
     */
    public final void applyTitle(Activity activity, String title) {
        // The activity's layout must contain R.id.titletext and R.id.titleimage. Otherwise
        // findViewById returns null and the calls below throw.
        TextView tv = (TextView) activity.findViewById(R.id.titletext);
        ImageView iv = (ImageView) activity.findViewById(R.id.titleimage);
        
        // if in landscape mode hide title bar and status bar
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	iv.setVisibility(View.GONE);
        	tv.setVisibility(View.GONE);
	        // This method sets the fullscreen flag in landscape but does not clear it in portrait.
	        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else
        if (showHeaderImage) {
            // Landscape takes precedence. In portrait, the bundled header drawable replaces the
            // text title.
            tv.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.header);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            // Only the text title gets the background color. The title argument is ignored in the
            // other branches.
            tv.setBackgroundColor(headerBgColor);
        }
    }
}
