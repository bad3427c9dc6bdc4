/*
 * Shows one feed entry, found by the "url" and "entry_url" extras, in a WebView. The page is built
 * from main.css, the module's CSS and JS snippets, a styled header with title, author and date,
 * media link buttons and the entry content. YouTube links go to an external player and
 * location-only entries go to MapViewActivity, both with request code 9000, whose result finishes
 * this activity. Entries with audio get an AudioClient and an audio bar whose listeners share this
 * activity's fields; messages 10001 and 10002 move the bar's progress and buffer. Any failure or
 * missing entry returns to MainActivity.
 */
package com.cyvotia.app384036.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.config.ModuleConfig;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.FeedUtils;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.media.audio.AudioClient;
import com.cyvotia.app384036.socialize.ActionBarHelper;
import com.cyvotia.app384036.util.DateFormats;
import com.cyvotia.app384036.util.ErrorDialog;
import com.cyvotia.app384036.util.IoUtils;
import com.cyvotia.app384036.util.StringUtils;
import com.cyvotia.app384036.webview.ActionHandler;
import com.cyvotia.app384036.webview.UrlOverrideClient;
import com.cyvotia.app384036.webview.IntentLauncher;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity 
	extends 
		BaseActivity {

	private final FeedUtils feedStore = new FeedUtils();
	/**
	 * Feed URL from the "url" extra; it also keys the module config lookup and is passed to the
	 * audio client.
	 */
	private String url;
	private String entryUrl;
	/**
	 * The entry being shown, or null when the lookup fails; the options menu checks it for null.
	 */
	Entity entry;
	private WebView webView;
	private IntentLauncher linkOpener;
	AudioClient audioPlayer;
	View adView;
	/**
	 * True while the bar is shown. The show and hide methods test it, so each animation and each
	 * tracking change happens once.
	 */
	boolean audioBarShown = false;
	boolean audioBarLocked = false;
	/**
	 * Null until setupAudioBar runs, so message handling checks it before updating.
	 */
	SeekBar audioSeekBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Declared outside the try blocks, so the finally around the CSS read can close it.
		InputStream inStream = null;
		super.onCreate(savedInstanceState);
		try {
			// Missing extras throw here and end in the outer catch, which returns to main.
			url = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
			// Module and database state are restored before the feed lookups below use them.
			ModuleManager.getInstance().restore(this);
			ModuleManager.getInstance().getDatabaseComponent().restore(this);
			setContentView(ActionBarHelper.showActionBar(this,
					R.layout.feed_web_view, entryUrl));
			webView = (WebView)findViewById(R.id.feed_entry_webview);
			linkOpener = new IntentLauncher();
			final WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);
			LogModule.getLogger().debug("Loading entry for URL "
					+ entryUrl);
			// If no feed is returned, feed.getUrl() below throws and the outer catch returns to
			// main.
			final Feed feed = ModuleManager.getInstance().getFeedModule().getFeed().getFeed(url);
			
			if (url != null) {
				entry = ModuleManager.getInstance().getFeedModule().getFeed().findEntity(feed.getUrl(),
						entryUrl);
				if (entry != null) {
					// Cleared by either early exit, so the page is built only for entries that
					// take neither.
					boolean useDefaultHandler = true;
					
					// YouTube links are handed to an external player
					if (!StringUtils.isBlankOrNull(entry.getLink())
					    && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")
					) {
						final Intent intent = IntentLauncher.resolveIntent(this, entry.getLink());
						// Without a player for it, the entry is shown as usual.
						if (intent != null) {
							// Request code 9000 makes onActivityResult finish this activity when
							// the player returns.
							startActivityForResult(intent, 9000);
							useDefaultHandler = false;
						}
					}
					// Entries with only a location open straight on the map
					if (useDefaultHandler
					    && !StringUtils.isBlankOrNull(entry.getGeoPointLat())
					    && StringUtils.isBlankOrNull(entry.getContent())
					) {
						useDefaultHandler = false;
						// Only the latitude was tested; longitude and caption are passed as they
						// are.
						final Intent mapIntent = new Intent(this, MapViewActivity.class);
						mapIntent.putExtra("lat", entry.getGeoPointLat());
						mapIntent.putExtra("long", entry.getGeoPointLong());
						mapIntent.putExtra("caption", entry.getTitle());
						startActivityForResult(mapIntent, 9000);
					}

					if (useDefaultHandler) {
						if (!StringUtils.isBlankOrNull(entry.getPlayableAudioUrl())) {
							// Set up before the page loads, so the audio link has a player. A
							// setup failure is reported inside setupAudioBar and the page still
							// loads.
							setupAudioBar(entryUrl);
						}

						final StringBuilder html = new StringBuilder();
						// All three header rules use the header style's row title color; they
						// differ only in size: 16, 12 and 10 pt.
						html.append("<style>");
						html.append("#cyvotia-header-title {font-size:16pt;color:")
						    .append(ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleRgb())
						    .append("}");
						html.append("#cyvotia-header-author {font-size:12pt;color:")
						    .append(ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleRgb())
						    .append("}");
						html.append("#cyvotia-header-date {font-size:10pt;color:")
						    .append(ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleRgb())
						    .append("}");
						html.append("</style>");
						
						if (!StringUtils.isBlankOrNull(entry.getTitle())) {
							// Title and author are HTML-encoded; the entry content further down is
							// not.
							html.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}
						if (!StringUtils.isBlankOrNull(entry.getAuthorName())) {
							html.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}
						if (entry.getPubdate() != null) {
							html.append("<p id='cyvotia-header-date'>").append(
									DateFormats.dayMonthYearTimeFormat.format(entry.getPubdate())
							).append("</p>");
						}
						if (!StringUtils.isBlankOrNull(entry.getPlayableAudioUrl())) {
							// The address after the scheme is not read by AudioPlayListener or
							// VideoLinkListener, which take their media URLs from the entry.
							html.append("<a href='playaudio://this-does-not-matter'")
							    .append(" id='cyvotia-media-audio'")
							    .append(" class='UIButton UIButton-audio'")
							    .append("><span>")
							    .append(getString(R.string.button_audio))
							    .append("</span></a>");
						}
						if (!StringUtils.isBlankOrNull(entry.getPlayableVideoUrl())) {
							html.append("<a href='playvideo://this-does-not-matter'")
							    .append(" id='cyvotia-media-video'")
							    .append(" class='UIButton UIButton-video'")
							    .append("><span>")
							    .append(getString(R.string.button_video))
							    .append("</span></a>");
						}
						if (!StringUtils.isBlankOrNull(entry.getGeoPointLat())) {
							html.append("<a href='showmap://this-does-not-matter'")
							    .append(" id='cyvotia-media-geo'")
							    .append(" class='UIButton UIButton-geo'")
							    .append("><span>")
							    .append(getString(R.string.button_map))
							    .append("</span></a>");
						}

						// A null content becomes empty, and newlines become spaces.
						String content = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
						// The tag-stripped text is only used to test for and add links. For
						// example, plain text holding a web address gains an anchor and is
						// rewritten by Html.toHtml; content with any '<' is appended unchanged.
						final Spanned tags = Html.fromHtml(content);
						final SpannableString text = new SpannableString(tags.toString());
						
						// Only plain text is linkified: markup would not survive the trip through
						// the plain string.
						if (content.indexOf('<') < 0 && Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
							content = Html.toHtml(text);
						}

						html.append(content);

						// Page order: main.css, then the module's CSS and JS snippets, then the
						// header and content built above.
						final StringBuilder pageHtml = new StringBuilder();
						try {
							inStream = getAssets().open("main.css");
							final String css = IoUtils.readString(inStream, "UTF-8");
							pageHtml.append("<style>").append(css).append("</style>");

							// The link handlers and WebViewClient are installed only after
							// main.css is read. An IOException skips them, but the page still
							// loads.
							final ActionHandler audioLinkListener = new AudioPlayListener(this);
							final ActionHandler videoLinkListener = new VideoLinkListener(this, this, entry);
							final ActionHandler mapLinkListener = new MapLaunchListener(this, this, entry);
							final ActionHandler externalLinkListener = new ExternalLinkListener(this);
							final UrlOverrideClient overrideClient = 
									new UrlOverrideClient(audioLinkListener, 
									                      videoLinkListener,
									                      mapLinkListener,
									                      externalLinkListener);
							webView.setWebViewClient(overrideClient);
						}  catch(IOException e) {
							ErrorReporter.reportError(e);
						} finally {
							if (inStream != null) {
								try {
									inStream.close();
								} catch (IOException ioe) {
									ErrorReporter.reportError(ioe);
								}
							}
						}

						// The module config is found by the feed URL; without one, no snippets are
						// added.
						final ModuleConfig moduleConfig = (ModuleConfig) ModuleManager.getInstance().getConfigModule().getConfig()
								.getModules().get(url);

						if (moduleConfig != null) {
							if (!StringUtils.isBlank(moduleConfig.getCssSnippet())) {
								// Snippets are appended raw, so each must carry its own style or
								// script tags.
								pageHtml.append(moduleConfig.getCssSnippet());
							}

							if (!StringUtils.isBlank(moduleConfig.getJsSnippet())) {
								pageHtml.append(moduleConfig.getJsSnippet());
							}
						}

						pageHtml.append(html.toString());

						final LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);

						// Ads run only when the ads module enables them; adView is kept so
						// onDestroy can remove and destroy it.
						if (ModuleManager.getInstance().getAdsModule().isAdsEnabled()) {
							adView = ModuleManager.getInstance().getAdsModule().createAdView(this, adMarker);
							final WebViewAttacher adPlacementListener = new WebViewAttacher(this, adMarker);
							ModuleManager.getInstance().getAdsModule().showAd(adView, adPlacementListener);
						}

						// The feed's base URL resolves relative links and images in the content.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), pageHtml.toString(),
								"text/html", "utf-8", null);
					}
				} else {
					// The entry is not in the feed: return to the main screen.
					returnToMain();
				}
			} else {
				// No feed URL was given: return to the main screen.
				returnToMain();
			}
		} catch (final Exception e) {
			ErrorReporter.reportError(e);
			// Any error during setup, including a missing extra or a failed lookup, ends here.
			returnToMain();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (StringUtils.isBlank(getIntent().getExtras().getString("section"))) {
			// Without a section, go back to the main screen
			returnToMain();
		} else {
			super.onBackPressed();
		}
	}

	private final void returnToMain() {
		// NO_ANIMATION and overridePendingTransition(0,0) remove the transition, and finish keeps
		// this screen off the back stack.
		final Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0,0);
		startActivity(intent);
        finish();
	}

	/**
	 * Shows the audio bar, unless it is shown already, and starts tracking the stream's progress.
	 */
	static void showAudioBar(final WebViewActivity webActivity) {
		final View audioBar = webActivity.findViewById(R.id.audio_player);

		if (!webActivity.audioBarShown) {
			final ViewParent controlsParent = audioBar.getParent();
			// Brought to the front of its parent, so the bar draws above its siblings while it
			// slides down.
			controlsParent.bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			final Animation slideDownAnim = AnimationUtils.loadAnimation(
					webActivity, R.anim.slide_down);
			slideDownAnim.setFillAfter(true);
			audioBar.startAnimation(slideDownAnim);
			webActivity.audioBarShown = true;
			// Progress is tracked only while the bar is shown; hideAudioBar stops it.
			webActivity.audioPlayer.startProgressTracking();
		}
	}

	/**
	 * Counterpart of showAudioBar: the bar slides up and HideAudioBarAnimationListener gets it for
	 * the animation's callbacks. Does nothing while the bar is hidden.
	 */
	final void hideAudioBar() {
		if (audioBarShown) {
			final View audioBar = findViewById(R.id.audio_player);
			final Animation slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUpAnim.setAnimationListener(new HideAudioBarAnimationListener(this, audioBar));
			slideUpAnim.setFillAfter(true);
			audioBar.startAnimation(slideUpAnim);
			audioBarShown = false;
			audioPlayer.stopProgressTracking();
		}
	}

	/**
	 * Creates the AudioClient and wires the bar's views to their listeners. Returns true only if
	 * every step ran; onCreate does not use the result.
	 */
	private final boolean setupAudioBar(final String entryUrl) {
		boolean setupOk = false;

		try {
			audioPlayer = new AudioClient();
			final View audioBar = findViewById(R.id.audio_player);
			final ImageView playIcon = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			final ImageView pauseIcon = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			final ImageView closeIcon = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			final ProgressBar progressBar = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);
			// The bar starts in its loading look (spinner shown, both icons hidden) until the
			// player's listener switches it.
			progressBar.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.GONE);
			// The client gets the feed URL, title, entry URL and audio URL, with an
			// AudioPlayerListener holding the bar's views.
			audioPlayer.start(this, this.url, entry.getTitle(), entryUrl,
					entry.getPlayableAudioUrl(), new AudioPlayerListener(this, progressBar, playIcon, pauseIcon));
			audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekBarListener(this));
			playIcon.setOnClickListener(new WebViewPlayClickListener(this));
			pauseIcon.setOnClickListener(new WebViewPauseClickListener(this));
			closeIcon.setOnClickListener(new WebViewCloseClickListener(this));
			setupOk = true;
		} catch (final Exception e) {
			ErrorReporter.reportError(e);
		}

		return setupOk;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);

		// The first two menu items are disabled when there is no entry or link; which items those
		// are depends on their order in entry_context_menu.
		if (entry == null || StringUtils.isBlankOrNull(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean processed = true;
		
		switch (item.getItemId()) {
			case R.id.mnu_share:
				// The share text is formatted from share_content with the entry title, entry URL
				// and app link.
				final String appLink = ModuleManager.getInstance().getConfigModule().getConfig().getAppLink();
            	final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            	sendIntent.setType("text/plain");
            	sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
            	sendIntent.putExtra(Intent.EXTRA_TEXT,
            			getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appLink));
            	sendIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
            	startActivity(Intent.createChooser(sendIntent,"Share"));
				break;
			case R.id.mnu_link:
				// When the entry URL cannot be launched, the error dialog shows it and the method
				// returns false.
				if (!IntentLauncher.launch(this, entry.getUrl())) {
					ErrorDialog.showErrorDialog(this, getString(R.string.url_link_error_message)
							+ ": " + entry.getUrl());
					processed = false;
				}
				break;
			default:
				processed = false;
		}

		return processed;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode){
            // The YouTube and map launches both use 9000, so returning from either closes this
            // screen whatever the result code.
            case 9000:
                finish();
               break;
        }
    }

	@Override
	protected void onDestroy() {
		// Hiding the bar also stops progress tracking; this happens before the player is stopped.
		hideAudioBar();

		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}

		if (webView != null) {
			// The WebView is removed from its parent before it is destroyed.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			webView.destroy();
			webView = null;
		}

		if (adView != null) {
			// adView has a parent only once its ad has loaded.
			ViewGroup parent = (ViewGroup) adView.getParent();
			// adView has a parent only once its ad has loaded.
			if (parent != null) {
				parent.removeView(adView);
			}

			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}

			adView = null;
		}

		super.onDestroy();
	}

	@Override
	protected final void handleMessage(final Message msg) {
		switch (msg.what) {
			// 10001 carries playback progress and 10002 buffer progress, each as the "progress"
			// int in the message data.
			case 10001:
				if (audioSeekBar != null) {
					final int progress = msg.getData().getInt("progress");
					audioSeekBar.setProgress(progress);
				}
				
				break;
			case 10002:
				LogModule.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));
				if (audioSeekBar != null) {
					final int progress = msg.getData().getInt("progress");
					audioSeekBar.setSecondaryProgress(progress);
				}
				break;
		}
	}

}
