// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * While started, an update thread runs about 60 frames a second: the runOnUpdateThread queue in
 * order, then the update handlers, then the current scene. Touches are handled at once on the
 * calling (UI) thread.
 */
public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	/**
	 * This stub always creates a SoundManager, unlike AndEngine, where getSoundManager throws
	 * IllegalStateException unless the EngineOptions asked for sound.
	 */
	private final SoundManager mSoundManager = new SoundManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadQueue = new ConcurrentLinkedQueue<Runnable>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Object mFrameLock = new Object();
	private volatile Scene mScene;
	private volatile Thread mUpdateThread;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public synchronized void start() {
		if (this.mUpdateThread == null) {
			this.mUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Engine.this.runUpdateLoop();
				}
			}, "UpdateThread");
			this.mUpdateThread.setDaemon(true);
			this.mUpdateThread.start();
		}
	}

	/** The update thread ends after its current frame. */
	public synchronized void stop() {
		this.mUpdateThread = null;
	}

	private void runUpdateLoop() {
		long last = System.nanoTime();
		while (this.mUpdateThread == Thread.currentThread()) {
			final long frameStart = System.nanoTime();
			final float secondsElapsed = (frameStart - last) / 1e9f;
			last = frameStart;
			synchronized (this.mFrameLock) { // a restarted engine never runs two frames at once
				if (this.mUpdateThread != Thread.currentThread()) {
					return;
				}
				this.onUpdate(secondsElapsed);
			}
			final long sleep = FRAME_MILLIS - (System.nanoTime() - frameStart) / 1000000;
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (final InterruptedException e) {
					return;
				}
			}
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		for (int n = this.mUpdateThreadQueue.size(); n > 0; n--) {
			final Runnable runnable = this.mUpdateThreadQueue.poll();
			if (runnable == null) {
				break;
			}
			runnable.run();
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** Converts a view touch to camera coordinates and hands it to the current scene at once. */
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final Scene scene = this.mScene;
		if (scene != null) {
			final float viewWidth = pView.getWidth() > 0 ? pView.getWidth() : this.mCamera.getWidth();
			final float viewHeight = pView.getHeight() > 0 ? pView.getHeight() : this.mCamera.getHeight();
			final float x = this.mCamera.getMinX() + pEvent.getX() * this.mCamera.getWidth() / viewWidth;
			final float y = this.mCamera.getMinY() + pEvent.getY() * this.mCamera.getHeight() / viewHeight;
			scene.onSceneTouchEvent(new TouchEvent(x, y, pEvent.getActionMasked()));
		}
		return true;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadQueue.add(pRunnable);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}
}
