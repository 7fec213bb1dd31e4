package sg.drabevo.game;

import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Game activity that shows a difficulty picker, draws a random level for the chosen difficulty and
 * runs the bottle-pouring scene. It listens for accelerometer, scene touch, menu click and scroll
 * events.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {
	// ===========================================================
	// Fields
	// ===========================================================
	private Scene mScene;

	protected Scene mDifficultyScene;
	protected Scene mLoadingGameScene;
	protected MenuScene mMenuScene;
	private Sprite[] arrGas;
	private Sprite spriteDifficult_bk;
	private Sprite spriteGrass;

	private SpriteBottle[] arrSpriteBottleObject;
	private Sprite[] arrBottleHolderSprite;
	private Sprite[] arrKnife;

	private TextureRegion grassRegion;
	/**
	 * The per-bottle arrays are rebuilt by SetGame, so their length always equals intBottleCount
	 * for the current level.
	 */
	private int[] arrBottle_MaxVolume;
	private int[] arrBottle_CurrentVolume;
	private ChangeableText[] arrChangeableText_CurrentVolume;
	private int[] arrBottle_InitialVolume;
	private int intBottleCount = 4;
	private int intCurrentMoveCount = 0;
	private int intKnifeCount = 2;
	private int intGasCount = 2;
	private int intTargetedVolume = 35; // how much volume a bottle should
										// contain after move

	boolean isSpriteMove = false;
	boolean isPouring = false;
	boolean isSlice = false;
	private boolean isSuccess = false;

	/**
	 * Levels the difficulty buttons draw from. Each entry holds one target per difficulty, and -1
	 * marks a difficulty that entry does not offer.
	 */
	private ArrayList<RandomLevel> lstRandomLevel = new ArrayList<RandomLevel>();
	private int m_intCurrentLevel = -1;

	boolean isMenuShow = false;
	Shape DarkenRect;
	private int m_intTheme = -1;

	private BitmapTextureAtlas mDifficultyTextureAtlas;
	private TextureRegion mDifficulty_Easy_Texture;
	private Sprite spriteDifficult_easy;

	private TextureRegion mDifficulty_Medium_Texture;
	private Sprite spriteDifficult_medium;

	private TextureRegion mDifficulty_Hard_Texture;
	private Sprite spriteDifficult_hard;

	private TextureRegion mDifficulty_ExtremelyHard_Texture;
	private Sprite spriteDifficult_extremelyhard;

	private TextureRegion mDifficulty_Bk_Texture;

	/**
	 * Loads the difficulty atlas and builds the four difficulty buttons on mDifficultyScene.
	 * mDifficultyScene must already exist before this is called.
	 */
	private void InitDifficultSelector() {

		// Bitmap Textures
		mDifficultyTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// All regions share one 1024x1024 atlas at fixed offsets. A larger image, or a changed
		// offset, must not overlap a neighbouring region.
		mDifficulty_Bk_Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mDifficultyTextureAtlas, this,
						"difficulty_level.png", 0, 0);
		mDifficulty_Easy_Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mDifficultyTextureAtlas, this,
						"difficulty_easy.png", 810, 0);
		mDifficulty_Medium_Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mDifficultyTextureAtlas, this,
						"difficulty_medium.png", 0, 500);
		mDifficulty_Hard_Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mDifficultyTextureAtlas, this,
						"difficulty_hard.png", 0, 700);
		mDifficulty_ExtremelyHard_Texture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mDifficultyTextureAtlas, this,
						"difficulty_extremelyhard.png", 0, 850);

		// Textures
		getTextureManager().loadTexture(mDifficultyTextureAtlas);

		// With binding on, a button keeps getting move and up events after the finger leaves it,
		// which the cancel logic below depends on.
		mDifficultyScene.setTouchAreaBindingEnabled(true);

		spriteDifficult_bk = new Sprite(0, 0, mDifficulty_Bk_Texture);
		mDifficultyScene.attachChild(spriteDifficult_bk);

		// y = 240 - height/2 centres the buttons vertically on the 480-high scene. For example, a
		// 200-high texture gives y = 140.
		spriteDifficult_easy = new Sprite(70, 240
				- mDifficulty_Easy_Texture.getHeight() / 2,
				mDifficulty_Easy_Texture) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Press feedback: down enlarges the button to 1.1. Moving outside its bounds
				// restores the scale and cancels the press. Up acts only if the press was not
				// cancelled. Every event is consumed.
				if (pSceneTouchEvent.isActionDown()) {
					if (!isDown) {
						isDown = true;
						this.setScale(1.1f);
					}
					return true;
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.getX() < this.getX()
							|| pSceneTouchEvent.getX() > this.getX()
									+ this.getWidth()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					} else if (pSceneTouchEvent.getY() < this.getY()
							|| pSceneTouchEvent.getY() > this.getY()
									+ this.getHeight()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					}
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					if (isDown) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
							m_intTheme = 1;
							// Queued on the update thread because the engine's scene and buffers
							// must not be changed from the touch thread.
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									UnloadDifficultyResource();
									mEngine.setScene(mLoadingGameScene);
								}
							});
							isSpriteMove = true;

							try {
								// Holds the touch thread briefly so the queued switch to the
								// loading scene gets a chance to run before the level is built
								// here.
								Thread.sleep(100);
							} catch (InterruptedException e1) {
							}
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									// Closes the in-game menu only if one is open, removing the
									// darkening shape before going back.
									if (mScene.hasChildScene()) {
										mMenuScene.detachChild(DarkenRect);
										mMenuScene.back();
									}
								}
							});
							boolean RandomGameDone = false;
							int Target = -1;
							RandomLevel r = null;
							int intLevelCount = (lstRandomLevel.size() - 1);
							// Keeps drawing levels until one has an easy target other than -1. A
							// fresh Random is created on each try.
							while (!RandomGameDone) {
								int intRandomLevel = new Random()
										.nextInt(intLevelCount);
								r = lstRandomLevel.get(intRandomLevel);
								Target = r.EasyTarget;
								if (Target != -1)
									RandomGameDone = true;
							}
							int FinalTarget = Target;
							String strMax = r.Max;
							String strCurrent = r.Current;
							int intKnife = r.KnifeCount;
							int intBottleCount = r.BottleCount;
							// Theme 0 makes InitGame add no knives, tap or gas. This overrides the
							// 1 set above.
							m_intTheme = 0;
							// The gas count is always 0 for these random levels.
							SetGame(intBottleCount, strMax, strCurrent,
									intKnife, FinalTarget, 0);
							InitGame(m_intTheme);
							// Set to -2 for a randomly drawn level, as opposed to the initial -1.
							m_intCurrentLevel = -2;
							mEngine.setScene(mScene);
							isMenuShow = false;
							ShowAd(true);
						}
					}
					return true;
				}
				return true;
			}
		};

		// x = easy width + 90 places this button 20 pixels to the right of the easy button, which
		// starts at x 70.
		spriteDifficult_medium = new Sprite(mDifficulty_Easy_Texture.getWidth()
				+ 70 + 20, 240
				- mDifficulty_Easy_Texture.getHeight() / 2,
				mDifficulty_Medium_Texture) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!isDown) {
						isDown = true;
						this.setScale(1.1f);
					}
					return true;
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.getX() < this.getX()
							|| pSceneTouchEvent.getX() > this.getX()
									+ this.getWidth()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					} else if (pSceneTouchEvent.getY() < this.getY()
							|| pSceneTouchEvent.getY() > this.getY()
									+ this.getHeight()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					}
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					if (isDown) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
							m_intTheme = 1;
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									UnloadDifficultyResource();
									mEngine.setScene(mLoadingGameScene);
								}
							});
							isSpriteMove = true;

							try {
								Thread.sleep(100);
							} catch (InterruptedException e1) {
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
							boolean RandomGameDone = false;
							int Target = -1;
							RandomLevel r = null;
							int intLevelCount = (lstRandomLevel.size() - 1);
							while (!RandomGameDone) {
								int intRandomLevel = new Random()
										.nextInt(intLevelCount);
								r = lstRandomLevel.get(intRandomLevel);
								// Same flow as the easy button, but the level must offer a medium
								// target.
								Target = r.MediumTarget;
								if (Target != -1)
									RandomGameDone = true;
							}
							int FinalTarget = Target;
							String strMax = r.Max;
							String strCurrent = r.Current;
							int intKnife = r.KnifeCount;
							int intBottleCount = r.BottleCount;
							m_intTheme = 0;
							SetGame(intBottleCount, strMax, strCurrent,
									intKnife, FinalTarget, 0);
							InitGame(m_intTheme);
							m_intCurrentLevel = -2;
							mEngine.setScene(mScene);
							isMenuShow = false;
							ShowAd(true);
						}
					}
					return true;
				}
				return true;
			}
		};

		spriteDifficult_hard = new Sprite(mDifficulty_Easy_Texture.getWidth()
				+ 70 + mDifficulty_Medium_Texture.getWidth() + 40,
				240 - mDifficulty_Easy_Texture.getHeight() / 2,
				mDifficulty_Hard_Texture) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!isDown) {
						isDown = true;
						this.setScale(1.1f);
					}
					return true;
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.getX() < this.getX()
							|| pSceneTouchEvent.getX() > this.getX()
									+ this.getWidth()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					} else if (pSceneTouchEvent.getY() < this.getY()
							|| pSceneTouchEvent.getY() > this.getY()
									+ this.getHeight()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					}
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					if (isDown) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
							m_intTheme = 1;
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									UnloadDifficultyResource();
									mEngine.setScene(mLoadingGameScene);
								}
							});
							isSpriteMove = true;

							try {
								Thread.sleep(100);
							} catch (InterruptedException e1) {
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
							boolean RandomGameDone = false;
							int Target = -1;
							RandomLevel r = null;
							int intLevelCount = (lstRandomLevel.size() - 1);
							while (!RandomGameDone) {
								int intRandomLevel = new Random()
										.nextInt(intLevelCount);
								r = lstRandomLevel.get(intRandomLevel);
								// Same flow as the easy button, but the level must offer a hard
								// target.
								Target = r.HardTarget;
								if (Target != -1)
									RandomGameDone = true;
							}
							int FinalTarget = Target;
							String strMax = r.Max;
							String strCurrent = r.Current;
							int intKnife = r.KnifeCount;
							int intBottleCount = r.BottleCount;
							m_intTheme = 0;
							SetGame(intBottleCount, strMax, strCurrent,
									intKnife, FinalTarget, 0);
							InitGame(m_intTheme);
							m_intCurrentLevel = -2;
							mEngine.setScene(mScene);
							isMenuShow = false;
							ShowAd(true);
						}
					}
					return true;
				}
				return true;
			}
		};

		spriteDifficult_extremelyhard = new Sprite(mDifficulty_Easy_Texture
				.getWidth()
				+ 70
				+ mDifficulty_Medium_Texture.getWidth()
				+ mDifficulty_ExtremelyHard_Texture.getWidth() + 60,
				240 - mDifficulty_Easy_Texture.getHeight() / 2,
				mDifficulty_ExtremelyHard_Texture) {
			boolean isDown = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!isDown) {
						isDown = true;
						this.setScale(1.1f);
					}
					return true;
				} else if (pSceneTouchEvent.isActionMove()) {
					if (pSceneTouchEvent.getX() < this.getX()
							|| pSceneTouchEvent.getX() > this.getX()
									+ this.getWidth()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					} else if (pSceneTouchEvent.getY() < this.getY()
							|| pSceneTouchEvent.getY() > this.getY()
									+ this.getHeight()) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
						}
					}
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					if (isDown) {
						if (isDown) {
							isDown = false;
							this.setScale(1.0f);
							m_intTheme = 1;
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									UnloadDifficultyResource();
									mEngine.setScene(mLoadingGameScene);
								}
							});
							isSpriteMove = true;

							try {
								Thread.sleep(100);
							} catch (InterruptedException e1) {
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
							boolean RandomGameDone = false;
							int Target = -1;
							RandomLevel r = null;
							int intLevelCount = (lstRandomLevel.size() - 1);
							while (!RandomGameDone) {
								int intRandomLevel = new Random()
										.nextInt(intLevelCount);
								r = lstRandomLevel.get(intRandomLevel);
								// Same flow as the easy button, but the level must offer an
								// extremely hard target.
								Target = r.ExtremelyHardTarget;
								if (Target != -1)
									RandomGameDone = true;
							}
							int FinalTarget = Target;
							String strMax = r.Max;
							String strCurrent = r.Current;
							int intKnife = r.KnifeCount;
							int intBottleCount = r.BottleCount;
							m_intTheme = 0;
							SetGame(intBottleCount, strMax, strCurrent,
									intKnife, FinalTarget, 0);
							InitGame(m_intTheme);
							m_intCurrentLevel = -2;
							mEngine.setScene(mScene);
							isMenuShow = false;
							ShowAd(true);
						}
					}
					return true;
				}
				return true;
			}
		};

		// add object
		mDifficultyScene.attachChild(spriteDifficult_easy);
		mDifficultyScene.attachChild(spriteDifficult_medium);
		mDifficultyScene.attachChild(spriteDifficult_hard);
		mDifficultyScene.attachChild(spriteDifficult_extremelyhard);

		// Attaching a sprite only draws it. A button reacts to touch only once it is also
		// registered as a touch area.
		mDifficultyScene.registerTouchArea(spriteDifficult_easy);
		mDifficultyScene.registerTouchArea(spriteDifficult_medium);
		mDifficultyScene.registerTouchArea(spriteDifficult_hard);
		mDifficultyScene.registerTouchArea(spriteDifficult_extremelyhard);

	}

	/**
	 * Frees everything InitDifficultSelector created: vertex buffers, children, touch areas and
	 * the atlas. It runs on the update thread. After this, the difficulty buttons cannot be shown
	 * again without rebuilding them.
	 */
	private void UnloadDifficultyResource() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				spriteDifficult_bk.getVertexBuffer());
		mDifficultyScene.detachChild(spriteDifficult_bk);

		BufferObjectManager.getActiveInstance().unloadBufferObject(
				spriteDifficult_easy.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				spriteDifficult_medium.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				spriteDifficult_hard.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				spriteDifficult_extremelyhard.getVertexBuffer());

		mDifficultyScene.detachChild(spriteDifficult_easy);
		mDifficultyScene.detachChild(spriteDifficult_medium);
		mDifficultyScene.detachChild(spriteDifficult_hard);
		mDifficultyScene.detachChild(spriteDifficult_extremelyhard);

		mDifficultyScene.unregisterTouchArea(spriteDifficult_easy);
		mDifficultyScene.unregisterTouchArea(spriteDifficult_medium);
		mDifficultyScene.unregisterTouchArea(spriteDifficult_hard);
		mDifficultyScene.unregisterTouchArea(spriteDifficult_extremelyhard);

		mEngine.getTextureManager().unloadTexture(mDifficultyTextureAtlas);
		System.gc();

	}

	/**
	 * Builds the play scene for the level set by SetGame, so SetGame must run first. Theme 2 adds
	 * knives, 3 a tap and 4 gas. Other values add none of these.
	 */
	private void InitGame(int Theme) {
		InitGameResource(Theme);
		InitBackground();
		InitHudText();
		InitIcon();
		InitBottleObjects();
		InitSize();

		// Attached after the bottles so it draws over them. The grass sits on the bottom edge of
		// the 480-high scene.
		spriteGrass = new Sprite(0, 480 - grassRegion.getHeight(),
				grassRegion);
		mScene.attachChild(spriteGrass);

		if (Theme == 2)
			InitKnife();
		if (Theme == 3)
			InitTap();
		if (Theme == 4)
			InitGas();

		InitText();

		// Per-level state is reset last, so input during the build does not see stale flags.
		isSlice = false;
		isSuccess = false;
		isSpriteMove = false;
		isPouring = false;
		intCurrentMoveCount = 0;

	}

	/**
	 * Stores a level's counts and target and reallocates every per-bottle array, dropping the
	 * previous level's contents.
	 */
	private void SetGame(int BottleCount, String Max, String Current,
			int KnifeCount, int Target, int GasCount) {
		intBottleCount = BottleCount;
		intKnifeCount = KnifeCount;
		intGasCount = GasCount;
		intTargetedVolume = Target;

		arrBottle_InitialVolume = new int[BottleCount];
		arrBottle_CurrentVolume = new int[BottleCount];
		arrBottle_MaxVolume = new int[BottleCount];
		arrChangeableText_CurrentVolume = new ChangeableText[BottleCount];
		arrBottleHolderSprite = new Sprite[BottleCount];
		arrKnife = new Sprite[KnifeCount];
		arrGas = new Sprite[GasCount];

		// Current and Max are "|"-separated integers, one per bottle. For example, with
		// BottleCount 3, Current "8|0|0" and Max "8|5|3". Extra tokens are ignored. Too few tokens
		// throw NoSuchElementException, and a non-numeric token throws NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(Current, "|");
		int intLoop;
		for (intLoop = 0; intLoop < BottleCount; intLoop++) {
			int intCurrent = Integer.parseInt(tokens.nextToken());
			// The initial volumes are kept apart from the current ones, so the level's starting
			// state stays available after moves.
			arrBottle_InitialVolume[intLoop] = intCurrent;
			arrBottle_CurrentVolume[intLoop] = intCurrent;
		}

		tokens = new StringTokenizer(Max, "|");
		for (intLoop = 0; intLoop < BottleCount; intLoop++) {
			int intMax = Integer.parseInt(tokens.nextToken());
			arrBottle_MaxVolume[intLoop] = intMax;
		}
		arrSpriteBottleObject = new SpriteBottle[BottleCount];
	}

}
