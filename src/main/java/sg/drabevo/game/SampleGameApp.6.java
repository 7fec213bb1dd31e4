package sg.drabevo.game;

import java.io.IOException;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/**
 * Level-select activity: it builds one touchable LevelBottle per level entry read from the theme
 * level files and starts the chosen level when a bottle is released.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener,
		ScrollDetector.IScrollDetectorListener{
	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion bottle_level_Region;

	/**
	 * Each list is filled in file order, and touch handlers look bottles up by LevelNumber - 1, so
	 * entries must be numbered 1, 2, 3 and so on without gaps.
	 */
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();
	/**
	 * The type and step arrays must be allocated, with one slot per level, before the matching
	 * ReadLevel method runs. Index is LevelNumber - 1. Type 3 marks a locked level.
	 */
	private int[] intLevelType_Theme2;
	private int[] intLevelStepUsed_Theme2;
	private int[] intLevelType_Theme3;
	private int[] intLevelStepUsed_Theme3;
	private int[] intLevelType_Theme4;
	private int[] intLevelStepUsed_Theme4;
	private int[] intLevelType;
	protected Scene mLevelScene;
	private Scene mScene;
	/**
	 * Stays -1 until a bottle is released. The tutorial checks compare it with 1.
	 */
	private int m_intCurrentLevel = -1;

	boolean isMenuShow = false;

	protected Scene mTutorialKnifeScene;
	protected Scene mTutorialBoilScene;
	protected Scene mTutorialFreeFlowScene;

	protected Scene mLoadingGameScene;
	private int m_intTheme=-1;

	/**
	 * Reads level/bottle_level_theme2.lvl and adds one bottle per "entity" element to mLevelScene
	 * and lstLevelBottle_Theme2. mLevelScene and bottle_level_Region must already exist.
	 */
	private void ReadLevel_Theme2_Info() {
		// Create loader for .lvl files
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		// Create loader for Level processing
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// The values are dropped; the calls only make loading throw when the level element
				// lacks width or height.
				SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
			}
		});

		// Create loader for Entity processing
		levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
			// Overwritten for every entity, so nothing carries over from one level to the next.
			private int intLineCount = 0;
			private int intNumber = 0;

			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int LevelNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
				final int bottle_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
				final String max_volume = SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
				final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
				final int target_volume = SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
				final int knife_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");//not used for win condition, just keep here only
				final int intRatingCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
				final int Unlocked = SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");
				

				// Five bottles per row, 110 px apart, starting at (180, 120). Level 7 gives index
				// 6, row 1, column 1, so x = 290 and y = 230.
				final int intLevel = LevelNumber - 1;
				intLineCount = intLevel / 5;
				intNumber = intLevel % 5;
				// Java's remainder keeps the sign of the dividend, so this only triggers when
				// number is 0 or negative.
				if(intNumber<0){
					intNumber=0;
				}

				
				//mark locked levels
				if(Unlocked==0){
					// A locked flag in the file overwrites the stored type in the shared array, so
					// the array holds 3 for that level after loading.
					intLevelType_Theme2[LevelNumber - 1]=3;
				}
				final int intType=intLevelType_Theme2[LevelNumber - 1];
				final int intStepUsed=intLevelStepUsed_Theme2[LevelNumber - 1];
				// The coordinates come from the grid above. The bottle is scaled to 1.2 at rest
				// and 1.3 while pressed.
				final LevelBottle bottleShape = new LevelBottle(SampleGameApp.this, mEngine, LevelNumber,intType ,intStepUsed, intRatingCount, intNumber * 110 + 180,
						intLineCount * 110 + 120, bottle_level_Region) {
					int intLevelType;
					boolean isDown;

					{
						intLevelType = intType;
						isDown = false;
					}

					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						// The type is read from the bottle stored in the list at LevelNumber - 1,
						// so the list order must match the level numbers.
						LevelBottle b = lstLevelBottle_Theme2.get(LevelNumber - 1);
						int intLevelType = b.intLevelType;
						// Locked (3) and type 0 bottles ignore touches but still consume them
						// below.
						if(intLevelType!=0&&intLevelType!=3){
							if (pSceneTouchEvent.isActionDown()) {
								if (!isDown) {
									isDown = true;
									this.setScale(1.3f);									
								}
							} else if (pSceneTouchEvent.isActionMove()) {
								// Dragging outside the bottle's bounds cancels the press, so a
								// later release does not start the level.
								if (pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								} else if (pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								}
							} else if (pSceneTouchEvent.isActionUp()) {
								if (isDown) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
										
										//load level info
										final int mBottleCount=this.BottleCount;
										final int mBottleTarget=this.BottleTarget;
										final String mBottleCurrent=this.BottleCurrent;
										final String mBottleMax=this.BottleMax;
										final int mKnifeCount=this.KnifeCount;

										m_intCurrentLevel = intLevelNumber;

										runOnUiThread(new Runnable() {							

											@Override
											public void run() {
												// The loading scene is shown first, and the UI
												// thread pauses 100 ms before the level is built on
												// the update thread.
												SampleGameApp.this.mEngine.setScene(mLoadingGameScene);
												try {
													Thread.sleep(100);
												} catch (InterruptedException e1) {												
												}

												//update your graphics here
												SampleGameApp.this.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {														
														// The level-select resources are unloaded before
														// SetGame and InitGame run.
														UnloadLevel_Theme2_Resource();
														
														SetGame(mBottleCount, mBottleMax, mBottleCurrent, mKnifeCount, mBottleTarget, 0);
														InitGame(m_intTheme);
														
														//level 1 starts with the knife tutorial
														if(m_intCurrentLevel==1){
															InitKnifeTutorialScene();
															isMenuShow=true;

															SampleGameApp.this.mEngine.setScene(mTutorialKnifeScene);
														}else{							
															SampleGameApp.this.mEngine.setScene(mScene);
															isMenuShow=false;


															ShowAd(true);
														}														
													}
												});
											}
										});
									}
								}
							}
						}
						// Always true, so touches on this bottle are consumed even when it is
						// locked.
						return true;
					}
				};
				bottleShape.BottleCount=bottle_count;
				bottleShape.BottleTarget=target_volume;
				bottleShape.BottleCurrent=current_volume;
				bottleShape.BottleMax=max_volume;		
				bottleShape.KnifeCount=knife_count;
				bottleShape.setScale(1.2f);

				// Must be added before any touch can reach the handler, which reads the list by
				// index.
				lstLevelBottle_Theme2.add(bottleShape);

				mLevelScene.attachChild(bottleShape);
				mLevelScene.registerTouchArea(bottleShape);
			}
		});

		// A missing or unreadable asset is only logged, which leaves the scene without bottles for
		// this theme.
		try {
			levelLoader.loadLevelFromAsset(SampleGameApp.this, "bottle_level_theme2.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Same as the theme 2 reader, but it uses bottle_level_theme3.lvl, the theme 3 arrays and
	 * list, and the free flow tutorial for level 1.
	 */
	private void ReadLevel_Theme3_Info() {
		// Create loader for .lvl files
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		// Create loader for Level processing
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
			}
		});

		// Create loader for Entity processing
		levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
			private int intLineCount = 0;
			private int intNumber = 0;

			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int LevelNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
				final int bottle_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
				final String max_volume = SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
				final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
				final int target_volume = SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
				final int knife_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");//not used for win condition, just keep here only
				final int intRatingCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
				final int Unlocked = SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");

				final int intLevel = LevelNumber - 1;
				intLineCount = intLevel / 5;
				intNumber = intLevel % 5;
				if(intNumber<0){
					intNumber=0;
				}

				//mark locked levels
				if(Unlocked==0){
					intLevelType_Theme3[LevelNumber - 1]=3;
				}
				final int intType=intLevelType_Theme3[LevelNumber - 1];
				final int intStepUsed=intLevelStepUsed_Theme3[LevelNumber - 1];
				// Needs intLevelType_Theme3 and intLevelStepUsed_Theme3 to have a slot at
				// LevelNumber - 1.
				final LevelBottle bottleShape = new LevelBottle(SampleGameApp.this, mEngine, LevelNumber,intType ,intStepUsed, intRatingCount, intNumber * 110 + 180,
						intLineCount * 110 + 120, bottle_level_Region) {
					int intLevelType;
					boolean isDown;

					{
						intLevelType = intType;
						isDown = false;
					}

					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						// Relies on lstLevelBottle_Theme3 being filled in level-number order.
						LevelBottle b = lstLevelBottle_Theme3.get(LevelNumber - 1);
						int intLevelType = b.intLevelType;
						if(intLevelType!=0&&intLevelType!=3){
							if (pSceneTouchEvent.isActionDown()) {
								if (!isDown) {
									isDown = true;
									this.setScale(1.3f);
								}
							} else if (pSceneTouchEvent.isActionMove()) {
								if (pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								} else if (pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								}
							} else if (pSceneTouchEvent.isActionUp()) {
								if (isDown) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
										//load level info

										final int mBottleCount=this.BottleCount;
										final int mBottleTarget=this.BottleTarget;
										final String mBottleCurrent=this.BottleCurrent;
										final String mBottleMax=this.BottleMax;
										final int mKnifeCount=this.KnifeCount;
										m_intCurrentLevel = intLevelNumber;

										runOnUiThread(new Runnable() {							

											@Override
											public void run() {
												SampleGameApp.this.mEngine.setScene(mLoadingGameScene);
												try {
													Thread.sleep(100);
												} catch (InterruptedException e1) {												
												}

												//update your graphics here
												SampleGameApp.this.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {														
														UnloadLevel_Theme3_Resource();
														
														SetGame(mBottleCount, mBottleMax, mBottleCurrent, mKnifeCount, mBottleTarget, 0);
														InitGame(m_intTheme);
														
														//level 1 starts with the free flow tutorial
														if(m_intCurrentLevel==1){
															InitFreeFlowTutorialScene();
															isMenuShow=true;

															SampleGameApp.this.mEngine.setScene(mTutorialFreeFlowScene);
														}else{							
															SampleGameApp.this.mEngine.setScene(mScene);
															isMenuShow=false;


															ShowAd(true);
														}														
													}
												});
											}
										});
									}
								}
							}
						}
						return true;
					}
				};
				bottleShape.BottleCount=bottle_count;
				bottleShape.BottleTarget=target_volume;
				bottleShape.BottleCurrent=current_volume;
				bottleShape.BottleMax=max_volume;			
				bottleShape.KnifeCount=knife_count;
				bottleShape.setScale(1.2f);

				lstLevelBottle_Theme3.add(bottleShape);

				mLevelScene.attachChild(bottleShape);
				mLevelScene.registerTouchArea(bottleShape);
			}
		});

		try {
			levelLoader.loadLevelFromAsset(SampleGameApp.this, "bottle_level_theme3.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	

	/**
	 * Same as the theme 2 reader, but it uses bottle_level_theme4.lvl and the theme 4 arrays. The
	 * file's knife_count is used as the gas count, and level 1 opens the boiling tutorial.
	 */
	private void ReadLevel_Theme4_Info() {
		// Create loader for .lvl files
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		// Create loader for Level processing
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
			}
		});

		// Create loader for Entity processing
		levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
			private int intLineCount = 0;
			private int intNumber = 0;

			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int LevelNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
				final int bottle_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
				final String max_volume = SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
				final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
				final int target_volume = SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
				final int knife_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");//not used for win condition, just keep here only
				final int intRatingCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
				final int Unlocked = SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");

				final int intLevel = LevelNumber - 1;
				intLineCount = intLevel / 5;
				intNumber = intLevel % 5;
				if(intNumber<0){
					intNumber=0;
				}
			
				//mark locked levels
				if(Unlocked==0){
					// Overwrites the stored theme 4 type with 3 for locked levels.
					intLevelType_Theme4[LevelNumber - 1]=3;
				}
				final int intType=intLevelType_Theme4[LevelNumber - 1];
				final int intStepUsed=intLevelStepUsed_Theme4[LevelNumber - 1];
				final LevelBottle bottleShape = new LevelBottle(SampleGameApp.this, mEngine, LevelNumber,intType ,intStepUsed, intRatingCount, intNumber * 110 + 180,
						intLineCount * 110 + 120, bottle_level_Region) {
					int intLevelType;
					boolean isDown;

					{
						intLevelType = intType;
						isDown = false;
					}
					
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						LevelBottle b = lstLevelBottle_Theme4.get(LevelNumber - 1);
						int intLevelType = b.intLevelType;
						if(intLevelType!=0&&intLevelType!=3){
							if (pSceneTouchEvent.isActionDown()) {
								if (!isDown) {
									isDown = true;
									this.setScale(1.3f);
								}
							} else if (pSceneTouchEvent.isActionMove()) {
								if (pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								} else if (pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight()) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
									}
								}
							} else if (pSceneTouchEvent.isActionUp()) {
								if (isDown) {
									if (isDown) {
										isDown = false;
										this.setScale(1.2f);
										//load level info

										final int mBottleCount=this.BottleCount;
										final int mBottleTarget=this.BottleTarget;
										final String mBottleCurrent=this.BottleCurrent;
										final String mBottleMax=this.BottleMax;
										final int mKnifeCount=this.KnifeCount;
										// Set before the runnables run; the level 1 tutorial check
										// reads it on the update thread.
										m_intCurrentLevel = intLevelNumber;

										runOnUiThread(new Runnable() {							

											@Override
											public void run() {
												SampleGameApp.this.mEngine.setScene(mLoadingGameScene);
												try {
													Thread.sleep(100);
												} catch (InterruptedException e1) {												
												}

												//update your graphics here
												SampleGameApp.this.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {														
														UnloadLevel_Theme4_Resource();
														
														// in this theme the knife count is used as the gas count
														SetGame(mBottleCount, mBottleMax, mBottleCurrent, 0, mBottleTarget, mKnifeCount);
														InitGame(m_intTheme);
														
														//level 1 starts with the boiling tutorial
														if(m_intCurrentLevel==1){
															InitBoilTutorialScene();
															isMenuShow=true;

															SampleGameApp.this.mEngine.setScene(mTutorialBoilScene);
														}else{							
															SampleGameApp.this.mEngine.setScene(mScene);
															isMenuShow=false;

															ShowAd(true);
														}														
													}
												});
											}
										});
									}
								}
							}
						}
						return true;
					}
				};
				bottleShape.BottleCount=bottle_count;
				bottleShape.BottleTarget=target_volume;
				bottleShape.BottleCurrent=current_volume;
				bottleShape.BottleMax=max_volume;			
				bottleShape.KnifeCount=knife_count;
				// The theme 4 bottle keeps the file's knife_count in both KnifeCount and GasCount.
				// SetGame below passes it only as the gas argument, with 0 knives.
				bottleShape.GasCount=knife_count;
				bottleShape.setScale(1.2f);

				lstLevelBottle_Theme4.add(bottleShape);

				mLevelScene.attachChild(bottleShape);
				mLevelScene.registerTouchArea(bottleShape);
			}
		});

		try {
			levelLoader.loadLevelFromAsset(SampleGameApp.this, "bottle_level_theme4.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

}
