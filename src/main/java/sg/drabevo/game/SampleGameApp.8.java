package sg.drabevo.game;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener
{
	// ===========================================================

	// Fields
	// ===========================================================

	// Current Theme
	private int m_intTheme = -1;

	// Single Scene's
	protected Scene mLoadingLevelScene;
	protected Scene mLevelSelectorScene, mDifficultyScene;

	private float mMaxX = 0.0f; // How far can we scroll in X?
	private float mCurrentX = 0.0f; // Where did we start the scroll?

	private BitmapTextureAtlas mLevelSelectorTextureAtlas;
	private TextureRegion ThemeLevelSelectorBK_TextureRegion, ThemeSunshine_TextureRegion, ThemeGarden_TextureRegion, ThemeWarehouse_TextureRegion, ThemeWhat_TextureRegion;
	private Sprite spriteThemeSunshine, spriteThemeGarden, spriteThemeWhat, spriteThemeWhat2, spriteThemeBK;

	/**
	 * Needs mLevelSelectorScene to be created first, because icons and listeners are attached to
	 * it.
	 */
	private void InitLevelSelector()
	{

		// Create the Texture Atlas for the level icons
		this.mLevelSelectorTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Define Texture Region for Icons
		this.ThemeLevelSelectorBK_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "level_selector_bk.png", 0, 0);

		this.ThemeSunshine_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_classic_200x300.png", 600, 500);

		this.ThemeGarden_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_slice_200x300.png", 0, 500);

		this.ThemeWarehouse_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_freeflow_200x300.png", 300, 800);

		this.ThemeWhat_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_warehouse_boil.png", 300, 500);

		// Load the texture in memory
		this.getTextureManager().loadTexture(this.mLevelSelectorTextureAtlas);

		// Attached before the icons so it is drawn beneath them.
		this.spriteThemeBK = new Sprite(0, 0, this.ThemeLevelSelectorBK_TextureRegion);

		// background sprite
		this.mLevelSelectorScene.attachChild(this.spriteThemeBK);

		// Theme icons are vertically centred around y = 240; dragging any of them scrolls all four,
		// a tap without dragging picks the theme and opens the level menu
		this.spriteThemeSunshine = new Sprite(80, 240 - this.ThemeSunshine_TextureRegion.getHeight() / 2 + 15, this.ThemeSunshine_TextureRegion) {
			// Set on touch-down and cleared once a drag passes 10 px. A release then picks the
			// theme only if the finger never dragged.
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					mCurrentX = pSceneTouchEvent.getX();
					if (!this.isDown) {
						this.isDown = true;
						this.setScale(1.1f);
					}
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.isActionMove()) {
						final float DistanceX = mCurrentX - pSceneTouchEvent.getX();
						// Moves under 10 px are ignored but not reset, so they add up. With the
						// touch down at x=300, a move to 295 does nothing and a move to 288 shifts
						// every icon 12 px left.
						if (DistanceX >= 10.0f || DistanceX <= -10.0f) {
							this.isDown = false;
							this.setScale(1);
							// The anchor moves to the current point after each step, so every step
							// scrolls by the movement since the last step, not since touch-down.
							mCurrentX = pSceneTouchEvent.getX();
							// All four icons shift by the same amount, so their spacing never
							// changes while scrolling.
							spriteThemeSunshine.setPosition(spriteThemeSunshine.getX() - DistanceX, spriteThemeSunshine.getY());
							spriteThemeGarden.setPosition(spriteThemeGarden.getX() - DistanceX, spriteThemeGarden.getY());
							spriteThemeWhat.setPosition(spriteThemeWhat.getX() - DistanceX, spriteThemeWhat.getY());
							spriteThemeWhat2.setPosition(spriteThemeWhat2.getX() - DistanceX, spriteThemeWhat2.getY());

						}
					}
				} else if (pSceneTouchEvent.isActionUp()) {

					if (isDown) {
						if (this.isDown) {
							this.isDown = false;
							this.setScale(1);
							// Unloading and switching scenes are queued to the engine's update
							// thread rather than run inside the touch callback.
							runOnUpdateThread(new Runnable() {
								@Override
								public void run()
								{
									UnloadLevelSelectorResource();
									mEngine.setScene(mLoadingLevelScene);
								}
							});
							// This blocks the touch-handling thread for 100 ms. The queued unload
							// is not guaranteed to have run when it ends.
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							// The theme is stored before MenuAction is called. Sunshine sets 1,
							// Garden 2, What 3, What2 4.
							m_intTheme = 1;
							MenuAction(7, true);
						}
					}
				}
				// Every event counts as handled, including moves under the threshold.
				return true;
			};
		};

		// Every icon's x and y comes from the Sunshine region's size, so all four icons are
		// assumed to share it. For a 200x300 region: y = 240 - 150 + 15 = 105, and x is 80, 300,
		// 520 and 740, leaving 20 px gaps.
		this.spriteThemeGarden = new Sprite(this.ThemeSunshine_TextureRegion.getWidth() + 80 + 20, 240 - this.ThemeSunshine_TextureRegion.getHeight() / 2 + 15, this.ThemeGarden_TextureRegion) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					mCurrentX = pSceneTouchEvent.getX();
					if (!this.isDown) {
						this.isDown = true;
						this.setScale(1.1f);
					}
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.isActionMove()) {
						final float DistanceX = mCurrentX - pSceneTouchEvent.getX();
						if (DistanceX >= 10.0f || DistanceX <= -10.0f) {
							this.isDown = false;
							this.setScale(1);
							mCurrentX = pSceneTouchEvent.getX();
							spriteThemeSunshine.setPosition(spriteThemeSunshine.getX() - DistanceX, spriteThemeSunshine.getY());
							spriteThemeGarden.setPosition(spriteThemeGarden.getX() - DistanceX, spriteThemeGarden.getY());
							spriteThemeWhat.setPosition(spriteThemeWhat.getX() - DistanceX, spriteThemeWhat.getY());
							spriteThemeWhat2.setPosition(spriteThemeWhat2.getX() - DistanceX, spriteThemeWhat2.getY());

						}
					}
				} else if (pSceneTouchEvent.isActionUp()) {

					if (isDown) {
						if (this.isDown) {
							this.isDown = false;
							this.setScale(1);
							runOnUpdateThread(new Runnable() {
								@Override
								public void run()
								{
									UnloadLevelSelectorResource();
									mEngine.setScene(mLoadingLevelScene);
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							m_intTheme = 2;
							MenuAction(7, true);
						}
					}
				}
				return true;
			};
		};

		this.spriteThemeWhat = new Sprite(this.ThemeSunshine_TextureRegion.getWidth() + 80 + this.ThemeSunshine_TextureRegion.getWidth() + 40, 240 - this.ThemeSunshine_TextureRegion.getHeight() / 2 + 15, this.ThemeWarehouse_TextureRegion) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					mCurrentX = pSceneTouchEvent.getX();
					if (!this.isDown) {
						this.isDown = true;
						this.setScale(1.1f);
					}
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.isActionMove()) {
						final float DistanceX = mCurrentX - pSceneTouchEvent.getX();
						if (DistanceX >= 10.0f || DistanceX <= -10.0f) {
							this.isDown = false;
							this.setScale(1);
							mCurrentX = pSceneTouchEvent.getX();
							spriteThemeSunshine.setPosition(spriteThemeSunshine.getX() - DistanceX, spriteThemeSunshine.getY());
							spriteThemeGarden.setPosition(spriteThemeGarden.getX() - DistanceX, spriteThemeGarden.getY());
							spriteThemeWhat.setPosition(spriteThemeWhat.getX() - DistanceX, spriteThemeWhat.getY());
							spriteThemeWhat2.setPosition(spriteThemeWhat2.getX() - DistanceX, spriteThemeWhat2.getY());

						}
					}
				} else if (pSceneTouchEvent.isActionUp()) {

					if (isDown) {
						if (this.isDown) {
							this.isDown = false;
							this.setScale(1);
							runOnUpdateThread(new Runnable() {
								@Override
								public void run()
								{
									UnloadLevelSelectorResource();
									mEngine.setScene(mLoadingLevelScene);
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							m_intTheme = 3;
							MenuAction(7, true);
						}
					}
				}
				return true;
			};
		};

		this.spriteThemeWhat2 = new Sprite(this.ThemeSunshine_TextureRegion.getWidth() + 80 + this.ThemeSunshine_TextureRegion.getWidth() + this.ThemeSunshine_TextureRegion.getWidth() + 60, 240 - this.ThemeSunshine_TextureRegion.getHeight() / 2 + 15, this.ThemeWhat_TextureRegion) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					mCurrentX = pSceneTouchEvent.getX();
					if (!this.isDown) {
						this.isDown = true;
						this.setScale(1.1f);
					}
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.isActionMove()) {
						final float DistanceX = mCurrentX - pSceneTouchEvent.getX();
						if (DistanceX >= 10.0f || DistanceX <= -10.0f) {
							this.isDown = false;
							this.setScale(1);
							mCurrentX = pSceneTouchEvent.getX();
							spriteThemeSunshine.setPosition(spriteThemeSunshine.getX() - DistanceX, spriteThemeSunshine.getY());
							spriteThemeGarden.setPosition(spriteThemeGarden.getX() - DistanceX, spriteThemeGarden.getY());
							spriteThemeWhat.setPosition(spriteThemeWhat.getX() - DistanceX, spriteThemeWhat.getY());
							spriteThemeWhat2.setPosition(spriteThemeWhat2.getX() - DistanceX, spriteThemeWhat2.getY());

						}
					}
				} else if (pSceneTouchEvent.isActionUp()) {

					if (isDown) {
						if (this.isDown) {
							this.isDown = false;
							this.setScale(1);
							runOnUpdateThread(new Runnable() {
								@Override
								public void run()
								{
									UnloadLevelSelectorResource();
									mEngine.setScene(mLoadingLevelScene);
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							m_intTheme = 4;
							MenuAction(7, true);
						}
					}
				}
				return true;
			};
		};
		// For a 200-px-wide region this is 200 + 80 + 200 + 200 + 60 + 200 + 20 = 960: the last
		// icon's right edge (940) plus 20.
		mMaxX = this.ThemeSunshine_TextureRegion.getWidth() + 80 + this.ThemeSunshine_TextureRegion.getWidth() + this.ThemeSunshine_TextureRegion.getWidth() + 60 + this.ThemeSunshine_TextureRegion.getWidth() + 20;

		this.mLevelSelectorScene.attachChild(this.spriteThemeSunshine);
		this.mLevelSelectorScene.attachChild(this.spriteThemeGarden);
		this.mLevelSelectorScene.attachChild(this.spriteThemeWhat);
		this.mLevelSelectorScene.attachChild(this.spriteThemeWhat2);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeSunshine);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeGarden);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeWhat);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeWhat2);
		// With binding on, moves and the release go to the icon that received the touch-down, even
		// after the finger leaves it. A drag therefore stays with the first icon's isDown flag.
		this.mLevelSelectorScene.setTouchAreaBindingEnabled(true);
		// Touches outside the registered icons go to this activity's scene listener.
		this.mLevelSelectorScene.setOnSceneTouchListener(this);
	}

	/**
	 * Runs on the update thread through runOnUpdateThread. Afterwards the icons and the atlas are
	 * gone, so the selector cannot be shown again unless InitLevelSelector rebuilds it.
	 */
	private void UnloadLevelSelectorResource()
	{
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeBK.getVertexBuffer());
		this.mLevelSelectorScene.detachChild(this.spriteThemeBK);

		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeSunshine.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeGarden.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeWhat.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeWhat2.getVertexBuffer());

		this.mLevelSelectorScene.detachChild(this.spriteThemeSunshine);
		this.mLevelSelectorScene.detachChild(this.spriteThemeGarden);
		this.mLevelSelectorScene.detachChild(this.spriteThemeWhat);
		this.mLevelSelectorScene.detachChild(this.spriteThemeWhat2);

		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeSunshine);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeGarden);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeWhat);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeWhat2);
		// Unloaded after every sprite using the atlas is detached, so nothing left in the scene
		// still draws from it.
		this.mEngine.getTextureManager().unloadTexture(this.mLevelSelectorTextureAtlas);
		System.gc();
	}

	/**
	 * Only creates an empty scene. Nothing is attached here.
	 */
	private void CreateDifficultySelector()
	{
		this.mDifficultyScene = new Scene();
	}
}
