/*
 * Keeps the app's modules in one process-wide registry and drives them through the Lifecycle calls
 * as a group. getInstance fills the registry in a fixed order. restore initializes the modules in
 * that order and records the reverse of it. persist releases them in that reversed order and then
 * empties the registry. Typed getters look a module up by its integer key and cast it. Each group
 * call catches a module's exception, reports it through ErrorReporter and goes on with the next
 * module.
 */
package com.cyvotia.app384036;

import android.content.Context;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.module.AdsModule;
import com.cyvotia.app384036.module.AnalyticsModule;
import com.cyvotia.app384036.module.Bootstrap;
import com.cyvotia.app384036.module.ConfigModule;
import com.cyvotia.app384036.module.ConnectivityMonitor;
import com.cyvotia.app384036.module.DatabaseComponent;
import com.cyvotia.app384036.module.DisplayModule;
import com.cyvotia.app384036.module.FeedModule;
import com.cyvotia.app384036.module.ImageModule;
import com.cyvotia.app384036.module.Lifecycle;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.module.MessageModule;
import com.cyvotia.app384036.module.NavigationModule;
import com.cyvotia.app384036.module.PlatformModule;
import com.cyvotia.app384036.module.ScreenSwitcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ModuleManager implements Lifecycle {
	/**
	 * Created at class load with empty collections; getInstance is what fills it.
	 */
	private static ModuleManager instance = new ModuleManager();
	
	/**
	 * Public because LogModule.getLogger looks the log module up by this key directly; the private
	 * keys below are reached only through this class's typed getters.
	 */
	public static int logKey = 10;

	/**
	 * Keys only identify modules in modulesById. The group calls follow registration order, not
	 * key order, so databaseKey (130) is registered sixth, right after imageKey (50).
	 */
	private static int
		displayKey = 20,
		configKey = 30,
		platformKey = 40,
		imageKey = 50,
		messageKey = 60,
		navigatorKey = 70,
		adsKey = 80,
		analyticsKey = 90,
		screenKey = 100,
		sessionKey = 110,
		connectivityKey = 120,
		databaseKey = 130,
		feedKey = 140;

	/**
	 * Raw TreeMap from boxed int key to module, read only by getModule.
	 */
	private Map modulesById;
	/**
	 * modules holds registration order. startedModules holds its reverse, which restore fills and
	 * persist walks. Both are synchronized lists, and every group call here also holds the
	 * instance lock.
	 */
	private List modules, startedModules;
	
	/**
	 * Set once getInstance has registered the modules, and cleared by persist so that the next
	 * getInstance registers a fresh set.
	 */
	private boolean initialized;
	
	private ModuleManager() {
		modulesById = new TreeMap();
		modules = Collections.synchronizedList(new LinkedList());
		startedModules = Collections.synchronizedList(new LinkedList());
		initialized = false;
	}
	
	/**
	 * Registers a fresh set of modules on first use, and again after persist has emptied the
	 * registry. Registration order is creation order: log comes first so logging works, and config
	 * comes before the image, ads and analytics modules, which read configuration during
	 * initialize. Synchronized, so that a background thread and the main thread that both find
	 * the registry empty after persist do not register into it at once.
	 */
	public static synchronized ModuleManager getInstance() {
		if (!instance.initialized) {
			ModuleManager ms = instance;
			ms.registerModule(logKey, new LogModule());
			ms.registerModule(displayKey, new DisplayModule());
			ms.registerModule(configKey, new ConfigModule());
			ms.registerModule(platformKey, new PlatformModule());
			ms.registerModule(imageKey, new ImageModule());
			ms.registerModule(databaseKey, new DatabaseComponent());
			ms.registerModule(messageKey, new MessageModule());
			ms.registerModule(navigatorKey, new NavigationModule());
			ms.registerModule(adsKey, new AdsModule());
			ms.registerModule(analyticsKey, new AnalyticsModule());
			ms.registerModule(screenKey, new ScreenSwitcher());
			ms.registerModule(sessionKey, new Bootstrap());
			ms.registerModule(connectivityKey, new ConnectivityMonitor());
			ms.registerModule(feedKey, new FeedModule());
			
			ms.initialized = true;
		}
		
		return instance;
	}
	
	/**
	 * The manager itself always reports ready.
	 */
	public final boolean isReady() {
		return true;
	}
	
	public final LogModule getLogModule() {
		return (LogModule)getModule(logKey);
	}
	
	public final DisplayModule getDisplayModule() {
		return (DisplayModule)getModule(displayKey);
	}
	
	public final ConfigModule getConfigModule() {
		return (ConfigModule)getModule(configKey);
	}
	
	public final PlatformModule getPlatformModule() {
		return (PlatformModule)getModule(platformKey);
	}
	
	public final ImageModule getImageModule() {
		return (ImageModule)getModule(imageKey);
	}

	public final MessageModule getMessageModule() {
		return (MessageModule)getModule(messageKey);
	}
	
	public final NavigationModule getNavigator() {
		return (NavigationModule)getModule(navigatorKey);
	}
	
	public final AdsModule getAdsModule() {
		return (AdsModule)getModule(adsKey);
	}
	
	public final AnalyticsModule getAnalyticsModule() {
		return (AnalyticsModule)getModule(analyticsKey);
	}
	
	public final ScreenSwitcher getScreenSwitcher() {
		return (ScreenSwitcher)getModule(screenKey);
	}
	
	/**
	 * Returns the ConnectivityMonitor registered under connectivityKey.
	 */
	public final ConnectivityMonitor getConnectivityMonitor() {
		return (ConnectivityMonitor)getModule(connectivityKey);
	}
	
	/**
	 * Returns the DatabaseComponent registered under databaseKey.
	 */
	public final DatabaseComponent getDatabaseComponent() {
		return (DatabaseComponent)getModule(databaseKey);
	}
	
	public final FeedModule getFeedModule() {
		return (FeedModule)getModule(feedKey);
	}

	/**
	 * Adds the module to both the key map and the ordered list; its place in the list decides when
	 * it is restored, paused, stopped, started and resumed.
	 */
	private void registerModule(int key, Lifecycle object) {
		modulesById.put(key, object);
		modules.add(object);
	}
	
	/**
	 * Returns null for a key with nothing registered, as after persist has cleared the map, and
	 * the typed getters then return null as well.
	 */
	public final Lifecycle getModule(int key) {
		return (Lifecycle)modulesById.get(key);
	}

	
	/**
	 * Each module's restore goes through ModuleBase.restore, which runs initialize only while the
	 * module is not yet initialized, so a second restore retries only the modules whose initialize
	 * returned false or threw.
	 */
	public final synchronized void restore(Context context) {
		startedModules.clear();
		
		// modules are released in the reverse order of their creation
		startedModules.addAll(modules);
		// Example: for registration order log, display, config, ..., connectivity, feed,
		// startedModules becomes feed, connectivity, ..., display, log, so log is the last module
		// persist releases.
		Collections.reverse(startedModules);
		
		for (Iterator iter = modules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			// The exception is kept and reported after the try, so one failing module never stops
			// the loop.
			try {
				if (module.isReady()) {
					LogModule.getLogger().info("Creating " + module.getClass().getSimpleName());
					module.restore(context);
				}
			} catch (Exception ex) {
				e = ex;
			}
			
			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
		
		LogModule.getLogger().info("System Manager Created");
	}
	
	/**
	 * Releases in the order restore recorded. If restore never ran, startedModules is empty and no
	 * module is released, yet the registry is still cleared.
	 */
	public final synchronized void persist(Context context) {	
		for (Iterator iter = startedModules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			try {
				if (module.isReady()) {
					LogModule.getLogger().info("Destroying " + module.getClass().getSimpleName());
					module.persist(context);				
				}
			} catch (Exception ex) {
				e = ex;
			}

			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
		
		// Dropping the module objects means the next getInstance builds new ones instead of
		// reusing released ones.
		modulesById.clear();
		modules.clear();
		initialized = false;
		
		// This getLogger call goes through getInstance, which now sees initialized false and
		// registers a fresh, not yet restored set; the new LogModule's logger writes this line.
		LogModule.getLogger().info("System Manager Destroyed");
	}

	/**
	 * pause, stop, start and resume all run forward in registration order. Each reports a
	 * failing module and goes on with the rest.
	 */
	public final synchronized void pause(Context context) {
		for (Iterator iter = modules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			try {
				if (module.isReady()) {
					module.pause(context);
				}
			} catch (Exception ex) {
				e = ex;
			}
			
			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
	}

	public final synchronized void stop(Context context) {
		for (Iterator iter = modules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			try {
				if (module.isReady()) {
					module.stop(context);
				}
			} catch (Exception ex) {
				e = ex;
			}
			
			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
	}

	public final synchronized void start(Context context) {
		for (Iterator iter = modules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			try {
				if (module.isReady()) {
					module.start(context);
				}
			} catch (Exception ex) {
				e = ex;
			}
			
			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
	}

	public final synchronized void resume(Context context) {
		for (Iterator iter = modules.iterator(); iter.hasNext();) {
			Lifecycle module = (Lifecycle)iter.next();
			Exception e = null;
			try {
				if (module.isReady()) {
					module.resume(context);
				}
			} catch (Exception ex) {
				e = ex;
			}
			
			if (e != null) {
				ErrorReporter.reportError(e);
			}
		}
	}
}
