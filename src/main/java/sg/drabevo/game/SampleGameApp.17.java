package sg.drabevo.game;
import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import android.opengl.GLES20;
import android.view.View;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {
	
	/*Defines a square to darken the BackGround screen when a popup window appears*/
	Shape DarkenRect;

	/*DataBaseManager is used to store the level progress*/
	private DatabaseManager mDBM;
	
	private SmoothCamera mSmoothCamera;
	
	/**
	 * The success sound plays only when this is true.
	 */
	boolean SoundSetting;

	// ===========================================================
	// Scene/Menu
	// ===========================================================
	private Scene mScene;

	protected Scene mMainScene;

	protected Scene mLevelScene;

	protected Scene mLoadingLevelScene;

	protected MenuScene mMenuScene; // Game Paused Menu Scene
	protected MenuScene mSuccessScene; // Game Success Menu Scene while playing
										// Level
	protected MenuScene mRandomGameSuccessScene; // Game Success Menu Scene while
													// playing the random game
	protected MenuScene mRandomGamePauseScene; // Game Pause Menu Scene while
												// playing the random game
	protected MenuScene mConfirmExitScene;
	protected TextureRegion mMenuSuccessTitleTextureRegion;
	protected TextureRegion mMenuConfirmExit_TitleTextureRegion;
	private TiledTextureRegion mTiled_NextMenu;
	private TiledTextureRegion mTiled_CancelMenu;
	private TiledTextureRegion mTiled_YesMenu;
	private TiledTextureRegion mTiled_LevelMenu;
	private TiledTextureRegion mTiled_DonateMenu;
	private TiledTextureRegion mTiled_ReplayMenu;

	protected TextureRegion mStar0_TextureRegion;
	protected TextureRegion mStar1_TextureRegion;
	protected TextureRegion mStar2_TextureRegion;
	protected TextureRegion mStar3_TextureRegion;
	
	// ===========================================================
	// Music n SFX
	// ===========================================================

	private Sound mSuccessSound;

	
	// ===========================================================
	// Move n Select Action
	// ===========================================================
	private int intCurrentMoveCount = 0;
	/**
	 * True while any popup or non-game scene is up, false again once the pause, success or exit
	 * popup is hidden.
	 */
	boolean isSpriteMove = false;
	

	// ===========================================================
	// Level View
	// ===========================================================
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();
	
	private int m_intCurrentLevel = -1; // -2 : random game, 1+: Level #
	
	SpriteMenuItem StarMenuItem = null;
	Sprite spriteStar = null;
	boolean isMenuShow = false;
	private int m_intTheme = -1;
	TiledSpriteMenuButton btnDonateSquare = null;
	SpriteMenuItem successTitleMenuItem = null;
	TiledSpriteMenuButton SuccessReplayMenuItem = null;
	TiledSpriteMenuButton SuccessnextMenuItem = null;
	TiledSpriteMenuButton SuccesslevelMenuItem = null;
	
	// ===========================================================
	// Adview : Hides the ad view
	// ===========================================================
	private Runnable OffAd=new Runnable() {
		
		@Override
		public void run() {
			// The ad view may not exist yet, so hiding it is skipped in that case.
			if(adView!=null)
				adView.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Shows (Show true) or hides (Show false) the popup or scene picked by MenuType. Scene graph
	 * changes are posted with runOnUpdateThread so they run on the engine's update thread, not
	 * while a frame is being updated. isSpriteMove and isMenuShow are set true while a popup
	 * covers the game and false once it is hidden.
	 */
	protected void MenuAction(int MenuType, boolean Show) {
		if (Show) {
			switch (MenuType) {
			case 0: // When Click on the "Paused" Symbol =>Show the
							// Menu List
				isSpriteMove = true;
				isMenuShow = true;
				//Turn Off the ad
				OffAd(false);
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {

						// -2 marks the random game, so it gets its own pause menu instead of
						// mMenuScene.
						if (m_intCurrentLevel == -2) {
							mRandomGamePauseScene.attachChild(DarkenRect);
							// DarkenRect is one shared shape. Each show attaches it to the menu
							// being opened and each hide detaches it again. Z index 0 with
							// sortChildren keeps it under the menu items, whose z indexes start at
							// 1.
							DarkenRect.setZIndex(0);
							mRandomGamePauseScene.sortChildren();
							// The arguments are modal draw off, modal update on and modal touch
							// on. The game scene stays drawn behind the dimming rectangle, but it
							// stops updating and receiving touches while the menu is open.
							mScene.setChildScene(mRandomGamePauseScene, false,
									true, true);
						} else {

							mMenuScene.attachChild(DarkenRect);
							DarkenRect.setZIndex(0);
							mMenuScene.sortChildren();
							mScene.setChildScene(mMenuScene, false, true,
									true);
							SetMenuItemPosition();
						}
					}
				});
				break;

			case 1: // Level completed => Show the Success Menu
				isSpriteMove = true;
				isMenuShow = true;
				OffAd(false);
					runOnUpdateThread(new Runnable() {
	
						@Override
						public void run() {
							if (m_intCurrentLevel == -2) {
								mRandomGameSuccessScene.attachChild(DarkenRect);
								DarkenRect.setZIndex(0);
								mRandomGameSuccessScene.sortChildren();
	
								if (SoundSetting) {
									mSuccessSound.setVolume(4f);
									mSuccessSound.play();
								}
								
								mScene.setChildScene(mRandomGameSuccessScene, false,
										true, true);
							}
							else {
								mSuccessScene.attachChild(DarkenRect);
								DarkenRect.setZIndex(0);
								mSuccessScene.sortChildren();
								
								String strNewAttr="";
								LevelBottle level = null;
								// This branch expects m_intTheme in 1..4 and m_intCurrentLevel of
								// 1 or more. The list index is the level minus one, so level 1
								// reads entry 0.
								switch (m_intTheme) {
								case 1:
									strNewAttr = GenerateLevel_Theme1_String(
										m_intCurrentLevel, 1, intCurrentMoveCount);
									mDBM.saveLevelTheme1_Info(strNewAttr);
									level = lstLevelBottle_Theme1.get(m_intCurrentLevel - 1);
									break;
								case 2:
									strNewAttr = GenerateLevel_Theme2_String(
											m_intCurrentLevel, 1, intCurrentMoveCount);
										mDBM.saveLevelTheme2_Info(strNewAttr);
										level = lstLevelBottle_Theme2.get(m_intCurrentLevel - 1);
									break;
								case 3:
									strNewAttr = GenerateLevel_Theme3_String(
											m_intCurrentLevel, 1, intCurrentMoveCount);
									mDBM.saveLevelTheme3_Info(strNewAttr);
									level = lstLevelBottle_Theme3.get(m_intCurrentLevel - 1);
									break;
								case 4:
									strNewAttr = GenerateLevel_Theme4_String(
											m_intCurrentLevel, 1, intCurrentMoveCount);
									mDBM.saveLevelTheme4_Info(strNewAttr);
									level = lstLevelBottle_Theme4.get(m_intCurrentLevel - 1);
									break;
								default:
									break;
								}
								
								int RatingStep=level.RatingSteps;
								// The previous star sprite's vertex buffer is unloaded and the
								// sprite detached before a new one replaces it. Without this,
								// every completed level would leave another sprite and buffer
								// behind.
								BufferObjectManager.getActiveInstance()
										.unloadBufferObject(
												spriteStar.getVertexBuffer());
								mSuccessScene.detachChild(spriteStar);
								// Fewer moves give more stars
								if (intCurrentMoveCount < RatingStep) {

									// The star takes StarMenuItem's x and sits 20 pixels below the
									// title's height.
									spriteStar = new Sprite(StarMenuItem.getX(),
											successTitleMenuItem.getHeight()+20,
											mStar3_TextureRegion);
								} else if (intCurrentMoveCount < RatingStep * 2) {
									spriteStar = new Sprite(StarMenuItem.getX(),
											successTitleMenuItem.getHeight()+20,
											mStar2_TextureRegion);
								} else {
									spriteStar = new Sprite(StarMenuItem.getX(),
											successTitleMenuItem.getHeight()+20,
											mStar1_TextureRegion);
								}

								mSuccessScene.attachChild(spriteStar);
								
	
								if (SoundSetting) {
									mSuccessSound.setVolume(4f);
									mSuccessSound.play();
								}
								
								mScene.setChildScene(mSuccessScene, false,
										true, true);
								
								SetDonateSquarePosition();
							}
						}
					});

				break;

			case 2: // Confirm exit
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						isSpriteMove = true;

						isMenuShow = true;
						mConfirmExitScene.attachChild(DarkenRect);
						DarkenRect.setZIndex(0);
						mConfirmExitScene.sortChildren();
						mMainScene.setChildScene(mConfirmExitScene, false, true, true);
					}
				});

				break;
				
			case 3: // Back to the level map from the pause menu
				isSpriteMove = true;
				isMenuShow = true;
				
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						OffAd(false);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						mEngine.setScene(mLoadingLevelScene); // Loading..
					}
				});

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				// Posted after the loading scene runnable, so the loading scene is set before the
				// slower unload and level map rebuild run.
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						UnloadGameSceneResource();
						
						switch (m_intTheme) {
						case 1:
							InitLevel_Theme1();
							break;
						case 2:
							InitLevel_Theme2();
							break;
						case 3:
							InitLevel_Theme3();
							break;
						case 4:
							InitLevel_Theme4();
							break;
						default:
							break;
						}
						
						// Only backs out of the menu when one is actually attached to the game
						// scene.
						if (mScene.hasChildScene()) {
							mMenuScene.detachChild(DarkenRect);

							mMenuScene.back();
						}
						mEngine.setScene(mLevelScene);// show level map
					}

				});
				break;
				
			case 4: // Back to the level map from the success menu
				isSpriteMove = true;
				isMenuShow = true;
				
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						OffAd(false);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						mEngine.setScene(mLoadingLevelScene); // Loading..
					}
				});

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						// Same sequence as the pause menu path, but it clears the success menu
						// instead.
						UnloadGameSceneResource();
						
						switch (m_intTheme) {
						case 1:
							InitLevel_Theme1();
							break;
						case 2:
							InitLevel_Theme2();
							break;
						case 3:
							InitLevel_Theme3();
							break;
						case 4:
							InitLevel_Theme4();
							break;
						default:
							break;
						}
						
						if (mScene.hasChildScene()) {
							mSuccessScene.detachChild(DarkenRect);

							mSuccessScene.back();
						}
						mEngine.setScene(mLevelScene);// show level map
					}

				});
				break;
				
			case 5:
				//Create Random Game
				isSpriteMove = true;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						if (mScene.hasChildScene()) {
							mMenuScene.detachChild(DarkenRect);

							mMenuScene.back();
						}
					}
				});
				
				// Fixed setup of the random game
				SetGame(3, "30|70|40", "10|60|30", 1, 55, 0);
				InitGame(m_intTheme);

				// Later pause and success popups check this value to pick the random game
				// variants.
				m_intCurrentLevel = -2; // Special Means Random
				// This scene switch runs on the calling thread, while the menu removal above is
				// still queued for the update thread.
				mEngine.setScene(mScene);
				
				isMenuShow = false;
				
				//TURN ON THE AD IN Different Thread
				ShowAd(true);
				break;

			case 6: // Back to the main menu
				isSpriteMove = true;
				runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						// The main menu is set on the calling thread right after this is posted.
						// The unload here runs later on the update thread.
						mMenuScene.detachChild(DarkenRect);
						mMenuScene.back();
						//Turn Off the ad
						OffAd(false);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						UnloadGameSceneResource();
					}
				});
				isMenuShow = true;
				mEngine.setScene(mMainScene);
				break;
				
			case 7: // Show the level map
				runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						OffAd(false);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}

						switch (m_intTheme) {
						case 1:
							InitLevel_Theme1();
							break;
						case 2:
							InitLevel_Theme2();
							break;
						case 3:
							InitLevel_Theme3();
							break;
						case 4:
							InitLevel_Theme4();
							break;
						default:
							break;
						}

						isSpriteMove=true;
						isMenuShow=true;
						mEngine.setScene(mLevelScene);

					}
				});
				break;

			default:
				break;
			}
		} else {

			switch (MenuType) {
			case 0: // Hide the pause menu
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mMenuScene.detachChild(DarkenRect);
						mMenuScene.back();
					}
				});

				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;

			case 1: // Hide the success menu
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mSuccessScene.detachChild(DarkenRect);
						mSuccessScene.back();
					}
				});

				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;

			case 2: // Hide the confirm exit menu

				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mConfirmExitScene.detachChild(DarkenRect);
						mConfirmExitScene.back();
					}
				});
				isMenuShow = false;
				isSpriteMove = false;
				break;

			case 3:
				isSpriteMove = false;
				mEngine.setScene(mMainScene); // Main Menu Scene!
				break;

			// The caller may not know which of these three menus holds DarkenRect, so all three
			// are detached and backed out.
			case 17:
				runOnUpdateThread(new Runnable() {
	
					@Override
					public void run() {
						mMenuScene.detachChild(DarkenRect);
						mMenuScene.back();
						mRandomGameSuccessScene.detachChild(DarkenRect);
						mRandomGameSuccessScene.back();
						mRandomGamePauseScene.detachChild(DarkenRect);
						mRandomGamePauseScene.back();
					}
				});

				isMenuShow = false;
				isSpriteMove = false;
				break;

			case 18:
				runOnUpdateThread(new Runnable() {
	
					@Override
					public void run() {
						mSuccessScene.detachChild(DarkenRect);
						mSuccessScene.back();
					}
				});

				isMenuShow = false;
				isSpriteMove = false;
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Builds the exit confirmation popup: title item 8, cancel 10 and yes 9, stacked at z 1 to 3
	 * above DarkenRect. The background is disabled so the main scene shows through the dimming
	 * rectangle.
	 */
	protected void CreateConfirmExitMenu() {
		mConfirmExitScene = new MenuScene(mSmoothCamera);
		mConfirmExitScene.setTouchAreaBindingEnabled(true);

		SpriteMenuItem ConfirmExitTitleMenuItem = new SpriteMenuItem(
				8,
				this.mMenuConfirmExit_TitleTextureRegion);
		ConfirmExitTitleMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ConfirmExitTitleMenuItem.setZIndex(1);
		mConfirmExitScene.addMenuItem(ConfirmExitTitleMenuItem);

		TiledSpriteMenuButton ConfirmExitCancelMenuItem = new TiledSpriteMenuButton(
				10, this.mTiled_CancelMenu);
		ConfirmExitCancelMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ConfirmExitCancelMenuItem.setZIndex(2);
		mConfirmExitScene.addMenuItem(ConfirmExitCancelMenuItem);

		TiledSpriteMenuButton ConfirmExitOKMenuItem = new TiledSpriteMenuButton(
				9, this.mTiled_YesMenu);
		ConfirmExitOKMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ConfirmExitOKMenuItem.setZIndex(3);
		mConfirmExitScene.addMenuItem(ConfirmExitOKMenuItem);

		// ----------------------------
		mConfirmExitScene.buildAnimations();

		mConfirmExitScene.setBackgroundEnabled(false);

		mConfirmExitScene.setOnMenuItemClickListener(this);
	}
	
	
	/**
	 * Builds the level success popup that MenuAction case 1 fills in with the star rating. The
	 * items are stacked at rising z indexes above DarkenRect.
	 */
	protected void createSuccessScene() {
		mSuccessScene = new MenuScene(mSmoothCamera);
		mSuccessScene.setTouchAreaBindingEnabled(true);

		successTitleMenuItem = new SpriteMenuItem(
				7, this.mMenuSuccessTitleTextureRegion);
		successTitleMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		successTitleMenuItem.setZIndex(1);
		mSuccessScene.addMenuItem(successTitleMenuItem);

		// A placeholder star, so the first success popup has a sprite to unload and detach before
		// it attaches the rated one.
		spriteStar = new Sprite(0, 0, mStar0_TextureRegion);

		StarMenuItem = new SpriteMenuItem(7,
				mStar0_TextureRegion);
		successTitleMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		successTitleMenuItem.setZIndex(2);
		mSuccessScene.addMenuItem(StarMenuItem);

		// REPLAY BUTTON
		SuccessReplayMenuItem = new TiledSpriteMenuButton(
				4, this.mTiled_ReplayMenu);
		SuccessReplayMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccessReplayMenuItem.setZIndex(3);
		mSuccessScene.addMenuItem(SuccessReplayMenuItem);

		// NEXT BUTTON
		SuccessnextMenuItem = new TiledSpriteMenuButton(5,
				mTiled_NextMenu);
		SuccessnextMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccessnextMenuItem.setZIndex(4);
		mSuccessScene.addMenuItem(SuccessnextMenuItem);

		// LEVEL BUTTON!
		SuccesslevelMenuItem = new TiledSpriteMenuButton(
				6, mTiled_LevelMenu);
		SuccesslevelMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccesslevelMenuItem.setZIndex(5);
		mSuccessScene.addMenuItem(SuccesslevelMenuItem);

		// Uses item id 18, the same code as the MenuAction hide case for the success menu.
		btnDonateSquare = new TiledSpriteMenuButton(18,
				mTiled_DonateMenu);
		btnDonateSquare.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		btnDonateSquare.setZIndex(6);
		mSuccessScene.addMenuItem(btnDonateSquare);

		// ----------------------------
		mSuccessScene.buildAnimations();

		// Turned off so the game scene underneath stays visible, dimmed by DarkenRect.
		mSuccessScene.setBackgroundEnabled(false);
		SetDonateSquarePosition();
		mSuccessScene.setOnMenuItemClickListener(this);
	}
	
}
