// Stand-in for libGDX's Android host (its Android backend, an AAR, can't run here): an Activity that
// keeps the game's listener and answers as Gdx.app with the Android type. It opens no GL view, so
// the listener is not driven; graphics, audio, input, files, net and storage are not stood in.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity implements Application {
    private ApplicationListener listener;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

    /**
     * The config is ignored and only Gdx.app is set, whereas libGDX's initialize also sets
     * Gdx.graphics, Gdx.input, Gdx.audio and Gdx.files.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        Gdx.app = this;
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    @Override public long getNativeHeap() { return android.os.Debug.getNativeHeapAllocatedSize(); }
    /**
     * Runs on the UI thread, while libGDX queues it for the render thread's next frame.
     */
    @Override public void postRunnable(Runnable runnable) { runOnUiThread(runnable); }
    @Override public void exit() { finish(); }
    /**
     * Listeners are only stored and never told of pause, resume or dispose, as libGDX's host does.
     */
    @Override public void addLifecycleListener(LifecycleListener l) { lifecycleListeners.add(l); }
    @Override public void removeLifecycleListener(LifecycleListener l) { lifecycleListeners.remove(l); }

    /**
     * Goes straight to android.util.Log, so a logger given to setApplicationLogger is never used;
     * libGDX routes these through the application logger.
     */
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable e) { if (logLevel >= LOG_INFO) Log.i(tag, message, e); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable e) { if (logLevel >= LOG_ERROR) Log.e(tag, message, e); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable e) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, e); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }

    @Override public Graphics getGraphics() { throw notStoodIn(); }
    @Override public Audio getAudio() { throw notStoodIn(); }
    @Override public Input getInput() { throw notStoodIn(); }
    @Override public Files getFiles() { throw notStoodIn(); }
    @Override public Net getNet() { throw notStoodIn(); }
    @Override public Preferences getPreferences(String name) { throw notStoodIn(); }
    @Override public Clipboard getClipboard() { throw notStoodIn(); }

    private static UnsupportedOperationException notStoodIn() {
        return new UnsupportedOperationException("not part of the Android host's stand-in");
    }
}
