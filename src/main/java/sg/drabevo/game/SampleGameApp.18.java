package sg.drabevo.game;
import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A single activity serves as the touch, menu-click, scroll and accelerometer listener for every
 * scene it builds.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {

	boolean SoundSetting;

	private Scene mScene;

	private SmoothCamera mSmoothCamera;
	private TiledTextureRegion mTiled_AdFreeMenu;
	private TiledTextureRegion mTiled_ResetMenu;
	private TiledTextureRegion mTiled_MainMenuMenu;
	private TiledTextureRegion mTiled_ResumeMenu;
	private TiledTextureRegion mTiled_ReplayMenu;
	private TiledTextureRegion mTiled_Donate199;
	private TiledTextureRegion mTiled_Donate499;
	private TiledTextureRegion mTiled_Donate999;
	protected TextureRegion mMenuSuccessTitleTextureRegion;
	private TiledTextureRegion mTiled_LevelMenu;
	protected TextureRegion mAboutTextureRegion;
	protected TextureRegion mMenuPausedTitleTextureRegion;
	protected TextureRegion mMenuDonateTitleTextureRegion;
	
	protected Scene mMainScene;
	
	protected MenuScene mMenuScene;
	protected MenuScene mAboutScene;
	protected MenuScene mRandomGamePauseScene;
	protected MenuScene mRandomGameSuccessScene;
	protected MenuScene mDonateScene;
	protected Scene mLevelSelectorScene;
	
	private Sound mSliceSound;

	boolean isSlice = false;
	boolean isBoil = false;
	
	float X = 0;
	float Y = 0;

	private int intCurrentKnifeSelected = -1;
	private int intCurrentGasSelected = -1;

	private Sprite[] arrKnife;
	private Sprite[] arrGas;
	
	LoopEntityModifier entityModifier;

	SpriteMenuItem StarMenuItem = null;
	
	TiledSpriteMenuButton btnRandom = null;
	TiledSpriteMenuButton resumeMenuItem = null;
	TiledSpriteMenuButton levelMenuItem = null;
	TiledSpriteMenuButton quitMenuItem = null;
	TiledSpriteMenuButton btnAdFree = null;
	
	SpriteMenuItem pauseTitleMenuItem = null;
	TiledSpriteMenuButton btnDonateSquare = null;
	
	SpriteMenuItem successTitleMenuItem = null;
	
	TiledSpriteMenuButton SuccessReplayMenuItem = null;
	TiledSpriteMenuButton SuccessnextMenuItem = null;
	TiledSpriteMenuButton SuccesslevelMenuItem = null;
	
	private float mCurrentX = 0.0f;
	
	private Sprite spriteThemeGarden;
	private Sprite spriteThemeSunshine;
	
	private Sprite spriteThemeWhat;
	private Sprite spriteThemeWhat2;
	
	
	/**
	 * Two-column pause menu on an 800-wide screen. Left items are placed so an item as wide as
	 * btnAdFree ends at x=380, and right items start at 420. Rows stack by item height plus 20 px
	 * gaps. All six buttons must exist before this is called.
	 */
	private void SetMenuItemPosition()
	{
		pauseTitleMenuItem.setPosition(pauseTitleMenuItem.getX(), 20);
		
		btnRandom.setPosition(400 - btnAdFree.getWidth() - 20, pauseTitleMenuItem.getHeight() + 20);
		resumeMenuItem.setPosition(420, pauseTitleMenuItem.getHeight() + 20);
		
		levelMenuItem.setPosition(400 - btnAdFree.getWidth() - 20, pauseTitleMenuItem.getHeight() + resumeMenuItem.getHeight() + 40);
		quitMenuItem.setPosition(420, pauseTitleMenuItem.getHeight() + resumeMenuItem.getHeight() + 40);
		
		btnAdFree.setPosition(btnAdFree.getX(), quitMenuItem.getHeight() + pauseTitleMenuItem.getHeight() + resumeMenuItem.getHeight() + 60);
	}
		
	/**
	 * Stacks the success title, star and three buttons downward, each below the sum of the heights
	 * above it. The doubled plus is a unary plus and adds nothing.
	 */
	private void SetDonateSquarePosition()
	{
		successTitleMenuItem.setPosition(successTitleMenuItem.getX(), 20);
		
		StarMenuItem.setPosition(StarMenuItem.getX(), successTitleMenuItem.getHeight() + 20);
		
		SuccessReplayMenuItem.setPosition(SuccessReplayMenuItem.getX(), successTitleMenuItem.getHeight() + StarMenuItem.getHeight() + 20);
		SuccessnextMenuItem.setPosition(SuccessnextMenuItem.getX(), successTitleMenuItem.getHeight() + StarMenuItem.getHeight() + + SuccessReplayMenuItem.getHeight() + 20);
		SuccesslevelMenuItem.setPosition(SuccesslevelMenuItem.getX(), successTitleMenuItem.getHeight() + StarMenuItem.getHeight() + + SuccessReplayMenuItem.getHeight() + SuccessnextMenuItem.getHeight() + 20);
		
		// Pins the donate button 20 px from the bottom-right corner of an 800x480 view. A 100x100
		// button lands at (680, 360).
		btnDonateSquare.setPosition(800.0f - btnDonateSquare.getWidth() - 20, 480.0f - btnDonateSquare.getHeight() - 20);
	}
		
	protected void createMenuScene() 
	{
		this.mMenuScene = new MenuScene(this.mSmoothCamera);
		// Binding keeps a touch tied to the item it went down on, even if the finger leaves it.
		this.mMenuScene.setTouchAreaBindingEnabled(true);

		// Title IDs repeat across scenes too. 7 is used here and in both random-game scenes.
		pauseTitleMenuItem = new SpriteMenuItem(7, this.mMenuPausedTitleTextureRegion);
		pauseTitleMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		pauseTitleMenuItem.setZIndex(1);
		this.mMenuScene.addMenuItem(pauseTitleMenuItem);

		btnRandom = new TiledSpriteMenuButton(0, this.mTiled_ResetMenu);
		btnRandom.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		btnRandom.setZIndex(2);
		this.mMenuScene.addMenuItem(btnRandom);		

		resumeMenuItem = new TiledSpriteMenuButton(1, this.mTiled_ResumeMenu);
		resumeMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		resumeMenuItem.setZIndex(3);
		this.mMenuScene.addMenuItem(resumeMenuItem);

		levelMenuItem = new TiledSpriteMenuButton(2, this.mTiled_LevelMenu);
		levelMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMenuItem.setZIndex(4);
		this.mMenuScene.addMenuItem(levelMenuItem);
		
		quitMenuItem = new TiledSpriteMenuButton(3, this.mTiled_MainMenuMenu);
		quitMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		quitMenuItem.setZIndex(5);
		this.mMenuScene.addMenuItem(quitMenuItem);
		
		
		// ID 17 is reused for the ad-free button in three scenes, so its clicks cannot be told
		// apart by ID alone.
		btnAdFree = new TiledSpriteMenuButton(17, this.mTiled_AdFreeMenu);
		btnAdFree.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		btnAdFree.setZIndex(6);
		this.mMenuScene.addMenuItem(btnAdFree);					

		this.mMenuScene.buildAnimations();
		// Without a background the menu overlays the scene beneath it.
		this.mMenuScene.setBackgroundEnabled(false);

		// This must run after buildAnimations. The menu animator places items itself, and these
		// positions override that layout.
		SetMenuItemPosition();
		
		this.mMenuScene.setOnMenuItemClickListener(this);
	}

	@Override
	public void onLoadComplete() 
	{
		
		// Runs on the update thread, so the two-second sleep stalls engine updates while whatever
		// scene is current stays on screen. LoadResource must come first because every scene below
		// uses its texture regions. The main scene is shown only after all scenes are built.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				
				
				try 
		        {
					Thread.sleep(2000);
		        } 
		        catch (Exception e) {
		                Log.e("BACKGROUND_PROC", e.getMessage());
		        }
								
				LoadResource();
				createMenuScene();
				createSuccessScene();
				CreateConfirmExitMenu();
				
				CreateLevelScene();
				CreateMainScene();
				createRandomPauseScene();
				createRandomSuccessScene();
				
				CreateLoadingGameScene();				
				CreateLoadingLevelScene();
				CreateComingSoonScene();
				CreateTutorialScene();
				CreateFreeFlowTutorialScene();
				CreateKnifeTutorialScene();
				CreateBoilTutorialScene();
				createAboutScene();
				CreateDifficultySelector();
				CreateLevelSelector();
				createDonateScene();
				
				mEngine.setScene(mMainScene);				
			}
		});
		
	}

	
	
	protected void createAboutScene() {
		mAboutScene = new MenuScene(this.mSmoothCamera);
		mAboutScene.setTouchAreaBindingEnabled(true);

		SpriteMenuItem AboutTitle = new SpriteMenuItem(300, this.mAboutTextureRegion);
		AboutTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		AboutTitle.setZIndex(1);
		this.mAboutScene.addMenuItem(AboutTitle);

		this.mAboutScene.buildAnimations();
		this.mAboutScene.setBackgroundEnabled(false);
		
		this.mAboutScene.setOnMenuItemClickListener(this);

	}

protected void createDonateScene() 
{
		mDonateScene = new MenuScene(this.mSmoothCamera);
		mDonateScene.setTouchAreaBindingEnabled(true);

		SpriteMenuItem DonateTitle = new SpriteMenuItem(19, this.mMenuDonateTitleTextureRegion);
		DonateTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		DonateTitle.setZIndex(1);
		this.mDonateScene.addMenuItem(DonateTitle);
		
		TiledSpriteMenuButton donate199 = new TiledSpriteMenuButton(20, this.mTiled_Donate199);
		donate199.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		donate199.setZIndex(2);
		this.mDonateScene.addMenuItem(donate199);		

		TiledSpriteMenuButton donate499 = new TiledSpriteMenuButton(21, this.mTiled_Donate499);
		donate499.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		donate499.setZIndex(3);
		this.mDonateScene.addMenuItem(donate499);		

		TiledSpriteMenuButton donate999 = new TiledSpriteMenuButton(22, this.mTiled_Donate999);
		donate999.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		donate999.setZIndex(4);
		this.mDonateScene.addMenuItem(donate999);		
		

		this.mDonateScene.buildAnimations();
		this.mDonateScene.setBackgroundEnabled(false);
		
		this.mDonateScene.setOnMenuItemClickListener(this);
	}
	
protected void createRandomSuccessScene() 
{
		this.mRandomGameSuccessScene = new MenuScene(this.mSmoothCamera);
		this.mRandomGameSuccessScene.setTouchAreaBindingEnabled(true);

		SpriteMenuItem RandomGameTitle = new SpriteMenuItem(7, this.mMenuSuccessTitleTextureRegion);
		RandomGameTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		RandomGameTitle.setZIndex(1);
		this.mRandomGameSuccessScene.addMenuItem(RandomGameTitle);
		
		TiledSpriteMenuButton replayMenuItem = new TiledSpriteMenuButton(12, this.mTiled_ReplayMenu);
		replayMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		replayMenuItem.setZIndex(2);
		this.mRandomGameSuccessScene.addMenuItem(replayMenuItem);	
		

		TiledSpriteMenuButton levelMainMenuItem = new TiledSpriteMenuButton(13, this.mTiled_MainMenuMenu);
		levelMainMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMainMenuItem.setZIndex(3);
		this.mRandomGameSuccessScene.addMenuItem(levelMainMenuItem);			
		
		TiledSpriteMenuButton randomAdFree = new TiledSpriteMenuButton(17, this.mTiled_AdFreeMenu);
		randomAdFree.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		randomAdFree.setZIndex(4);
		this.mRandomGameSuccessScene.addMenuItem(randomAdFree);								

		this.mRandomGameSuccessScene.buildAnimations();
		this.mRandomGameSuccessScene.setBackgroundEnabled(false);
		
		this.mRandomGameSuccessScene.setOnMenuItemClickListener(this);
	}

	protected void createRandomPauseScene() {
		this.mRandomGamePauseScene = new MenuScene(this.mSmoothCamera);
		this.mRandomGamePauseScene.setTouchAreaBindingEnabled(true);

		SpriteMenuItem RandomGameTitle = new SpriteMenuItem(7, this.mMenuPausedTitleTextureRegion);
		RandomGameTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		RandomGameTitle.setZIndex(1);
		this.mRandomGamePauseScene.addMenuItem(RandomGameTitle);
		
		TiledSpriteMenuButton resetMenuItem = new TiledSpriteMenuButton(14, this.mTiled_ResetMenu);
		resetMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		resetMenuItem.setZIndex(2);
		this.mRandomGamePauseScene.addMenuItem(resetMenuItem);
		
		TiledSpriteMenuButton resumeMenuItem = new TiledSpriteMenuButton(15, this.mTiled_ResumeMenu);
		resumeMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		// This shares Z index 2 with the reset button, so their relative draw order is not set by
		// Z index.
		resumeMenuItem.setZIndex(2);
		this.mRandomGamePauseScene.addMenuItem(resumeMenuItem);		

		TiledSpriteMenuButton levelMainMenuItem = new TiledSpriteMenuButton(16, this.mTiled_MainMenuMenu);
		levelMainMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMainMenuItem.setZIndex(3);
		this.mRandomGamePauseScene.addMenuItem(levelMainMenuItem);		
		
		TiledSpriteMenuButton randomAdFree = new TiledSpriteMenuButton(17, this.mTiled_AdFreeMenu);
		randomAdFree.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		randomAdFree.setZIndex(4);
		this.mRandomGamePauseScene.addMenuItem(randomAdFree);	
		
	
		this.mRandomGamePauseScene.buildAnimations();
		this.mRandomGamePauseScene.setBackgroundEnabled(false);
		
		this.mRandomGamePauseScene.setOnMenuItemClickListener(this);
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pScene == mLevelSelectorScene)
		{
			if (pSceneTouchEvent.isActionDown()) {
				mCurrentX = pSceneTouchEvent.getX();			
			}
			
			if (pSceneTouchEvent.isActionMove()) {
				float DistanceX = mCurrentX - pSceneTouchEvent.getX();

				// Scroll the theme sprites only once the drag exceeds 10 pixels
				if ((DistanceX >= 10) || (DistanceX <= -10))
				{
					// mCurrentX moves only after a scroll step. Smaller motions keep accumulating
					// until they cross the threshold.
					mCurrentX = pSceneTouchEvent.getX();
					
					// All four theme sprites shift by the same amount, which keeps their spacing.
					// Dragging right gives a negative distance, so they move right.
					spriteThemeSunshine.setPosition(spriteThemeSunshine.getX() - DistanceX, spriteThemeSunshine.getY());
					spriteThemeGarden.setPosition(spriteThemeGarden.getX() - DistanceX, spriteThemeGarden.getY());
					spriteThemeWhat.setPosition(spriteThemeWhat.getX() - DistanceX, spriteThemeWhat.getY());
					spriteThemeWhat2.setPosition(spriteThemeWhat2.getX() - DistanceX, spriteThemeWhat2.getY());
				}
			}
		}
		else if (isSlice) {
			
			if (pSceneTouchEvent.isActionDown()) {
				
				X = pSceneTouchEvent.getX();
				Y = pSceneTouchEvent.getY();
				
			}
			else if (pSceneTouchEvent.isActionUp()) {
				// The slice line always ends 100 px to the right of the press point. Only the
				// release Y is taken from the touch.
				float XNow = X + 100;
				float YNow = pSceneTouchEvent.getY();
				final Line l = new Line(X, Y, XNow, YNow, 5);
				l.setColor(25, 60, 70, 1);

				if (SoundSetting)
				{
					mSliceSound.setVolume(4.0f);
					mSliceSound.play();
				}

				mScene.attachChild(l);

				// Fades the line from alpha 1 to 0.3 and grows it from scale 1 to 1.2, both over
				// 0.5 s. The line is detached when both finish.
				l.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						// The detach is posted to the update thread so the line is not removed
						// while the scene is still updating its children.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								mScene.detachChild(l);
							}
						});
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});

					}}, new AlphaModifier(0.5f, 1, 0.3f), new ScaleModifier(0.5f, 1, 1.2f)));

				// isSlice must only be set after intCurrentKnifeSelected holds a valid index into
				// arrKnife. At -1 this throws.
				arrKnife[intCurrentKnifeSelected].unregisterEntityModifier(entityModifier);
				arrKnife[intCurrentKnifeSelected].setScale(1.0f);

				isSlice = false;
				intCurrentKnifeSelected = -1;
			}
		}
		else if (isBoil) {

			// In boil mode only the release matters. It stops the gas highlight and clears the
			// selection.
			if (!pSceneTouchEvent.isActionDown()) {
				if (pSceneTouchEvent.isActionUp()) {

					// isBoil must only be set after intCurrentGasSelected holds a valid index into
					// arrGas.
					arrGas[intCurrentGasSelected].unregisterEntityModifier(entityModifier);
					arrGas[intCurrentGasSelected].setScale(1.0f);

					isBoil = false;
					intCurrentGasSelected = -1;
				}
			}
		}
		// Every touch is reported as handled, including those in no mode.
		return true;
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();

		// The accelerometer is listened to only while the game runs. It is released again in
		// onPauseGame.
		this.enableAccelerometerSensor(this);
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();

		this.disableAccelerometerSensor();
	}
	
	/**
	 * Builds a triangle body with its apex at the top centre and its base along the bottom edge.
	 * Pixels are divided by 32 to get metres. A 64x64 sprite gives (0,-1), (1,1) and (-1,1). The
	 * same winding rule as the hexagon applies.
	 */
	private static Body createTriangleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / 32.0f;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / 32.0f;

		final float top = -halfHeight;
		final float bottom = halfHeight;
		final float left = -halfWidth;
		final float right = halfWidth;

		final Vector2[] vertices = {
				new Vector2(0, top),
				new Vector2(right, bottom),
				new Vector2(left, bottom)};

		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}
	
	/**
	 * Builds a six-sided Box2D body inside the sprite's box. Pixels are divided by 32 to get
	 * metres. The sides are pulled in by 0.078125 m (2.5 px) and the slanted corners sit 0.2578125
	 * m (8.25 px) from the top and bottom. For a 64x64 sprite, halfWidth is 1.0, left/right are
	 * ±0.921875, and higher/lower are ∓0.7421875.
	 */
	private static Body createHexagonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / 32.0f;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / 32.0f;

		final float top = -halfHeight;
		final float bottom = halfHeight;
		final float left = -halfWidth + 0.078125f;
		final float right = halfWidth - 0.078125f;
		final float higher = top + 0.2578125f;
		final float lower = bottom - 0.2578125f;

		// Box2D needs a convex polygon wound counter-clockwise in its y-up sense, so keep this
		// vertex order. A negative y is the top of the sprite on screen.
		final Vector2[] vertices = {
				new Vector2(0, top),
				new Vector2(right, higher),
				new Vector2(right, lower),
				new Vector2(0, bottom),
				new Vector2(left, lower),
				new Vector2(left, higher)};
		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}
	
}
