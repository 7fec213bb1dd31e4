package sg.drabevo.game;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import java.util.ArrayList;
import java.util.List;

import android.view.View;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import sg.drabevo.game.utils.IabHelper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.util.Log;
import com.badlogic.gdx.math.Vector2;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.util.modifier.IModifier;
import sg.drabevo.game.utils.IabResult;
import sg.drabevo.game.utils.Inventory;
import sg.drabevo.game.utils.Purchase;
import android.content.Intent;
import android.view.KeyEvent;
import java.io.IOException;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.util.Debug;
import javax.microedition.khronos.opengles.GL10;
import android.graphics.Color;
import android.widget.Toast;
import java.util.StringTokenizer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;
import java.util.Random;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.LoopModifier;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import android.net.Uri;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import android.opengl.GLES20;
import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;

/**
 * Main activity for the game. It is one listener for accelerometer, scene touch, menu item clicks
 * and scrolling, so each callback must tell its sources apart by its own arguments.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener,
		ScrollDetector.IScrollDetectorListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * With CAMERA_WIDTH this sets an 800 by 480 (5:3) camera space. Sprite positions and sizes in
	 * this class are in these units, not device pixels.
	 */
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * These are string keys. They must match the stored names exactly, including case, as in
	 * "Unlocked" next to the lowercase snake_case keys.
	 */
	private static final String TAG_ENTITY = "entity";
	private static final String TAG_ENTITY_ATTRIBUTE_MAXVOLUME = "max_volume";
	private static final String TAG_ENTITY_ATTRIBUTE_CURRENTVOLUME = "current_volume";
	private static final String TAG_ENTITY_ATTRIBUTE_NUMBER = "number";
	private static final String TAG_ENTITY_ATTRIBUTE_MAXMOVE = "max_move";
	private static final String TAG_ENTITY_ATTRIBUTE_KNIFECOUNT = "knife_count";
	private static final String TAG_ENTITY_ATTRIBUTE_TARGETVOLUME = "target_volume";
	private static final String TAG_ENTITY_ATTRIBUTE_UNLOCK = "Unlocked";
	private static final String TAG_ENTITY_ATTRIBUTE_COUNT = "bottle_count";

	/**
	 * In AndEngine's box2d extension the arguments are density, elasticity and friction. This
	 * gives density 1, a half-energy bounce (0.5) and low friction (0.1). It is static, so every
	 * body built with it shares these values.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.1f);

	/**
	 * This activity is the single IOnMenuItemClickListener, so these IDs, 0 through 22, must stay
	 * distinct across every MenuScene. Reusing a number would route two different buttons to the
	 * same branch.
	 */
	protected static final int MENU_PAUSE_RESET = 0;
	protected static final int MENU_PAUSE_RESUME = 1;
	protected static final int MENU_PAUSE_LEVEL = 2;
	protected static final int MENU_PAUSE_MAINMENU = 3;

	protected static final int MENU_SUCCESS_REPLAY = 4;
	protected static final int MENU_SUCCESS_NEXT = 5;
	protected static final int MENU_SUCCESS_LEVEL = 6;

	protected static final int MENU_SUCCESS_TITLE = 7;
	protected static final int MENU_CONFIRMEXIT_TITLE = 8;
	protected static final int MENU_CONFIRMEXIT_OK = 9;
	protected static final int MENU_CONFIRMEXIT_CANCEL = 10;

	protected static final int MENU_RANDOMGAME_TITLE = 11;
	protected static final int MENU_RANDOMGAME_REPLAY = 12;
	protected static final int MENU_RANDOMGAME_MAINMENU = 13;

	protected static final int MENU_RANDOMGAME_PAUSE_RESET = 14;
	protected static final int MENU_RANDOMGAME_PAUSE_RESUME = 15;
	protected static final int MENU_RANDOMGAME_PAUSE_MAINMENU = 16;

	protected static final int MENU_ADFREE_MAINMENU = 17;
	
	protected static final int MENU_DONATE_MAINMENU = 18;
	protected static final int MENU_DONATE_TITLE = 19;
	protected static final int MENU_DONATE_199 = 20;
	protected static final int MENU_DONATE_499 = 21;
	protected static final int MENU_DONATE_999 = 22;

	private static final int CLASSIC_LEVEL = 10;
	private static final int SLICE_LEVEL = 15;
	private static final int ROCK_LEVEl = 15;

	/**
	 * Theme indexes run from 0 to 2. m_intTheme starts at -1, which is outside this range, before
	 * a theme is picked.
	 */
	private static final int THEME_CLASSIC = 0;
	private static final int THEME_SLICE = 1;
	private static final int THEME_ROCK = 2;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas MainbackgroundTexture;
	private TextureRegion MainbackgroundRegion;

	private BitmapTextureAtlas mDifficultyTextureAtlas;
	private TextureRegion mDifficulty_Easy_Texture;
	private TextureRegion mDifficulty_Medium_Texture;
	private TextureRegion mDifficulty_Hard_Texture;
	private TextureRegion mDifficulty_ExtremelyHard_Texture;
	private TextureRegion mDifficulty_Bk_Texture;

	private BitmapTextureAtlas mLevelSelectorTextureAtlas;
	private TextureRegion ThemeLevelSelectorBK_TextureRegion;

	//the holder sprites under the bottles
	private Sprite[] arrBottleHolderSprite;
	private Sprite spriteThemeBK;
	private Sprite spriteThemeFreeFlow;
	private Sprite spriteThemeBoil;
	private Sprite spriteThemeClassic;
	private Sprite spriteThemeSlice;

	private Sprite spriteDifficult_bk;
	private Sprite spriteDifficult_easy;
	private Sprite spriteDifficult_medium;
	private Sprite spriteDifficult_hard;
	private Sprite spriteDifficult_extremelyhard;

	private Sprite mSprite_Theme1_Title;
	private Sprite mSprite_Theme2_Title;
	private Sprite mSprite_Theme3_Title;
	private Sprite mSprite_Theme4_Title;

	// Menu items
	private BitmapTextureAtlas mMenuStarTexture;
	
	private Sprite SettingIcon;
	
	// Tutorial menu
	private BitmapTextureAtlas mTutorialTextureAtlas;

	private BitmapTextureAtlas mTutorialBk;
	private TextureRegion mTutorialBK_Texture;
	private Sprite spriteTutorialBk;

	private TextureRegion mTutorialTitle_Texture;
	private Sprite spriteTutorialTitle;

	private TextureRegion mTutorialStep1_Texture;
	private TextureRegion mTutorialStep2_Texture;
	private TextureRegion mTutorialStep3_Texture;
	private TextureRegion mTutorialStep4_Texture;

	private Sprite spriteTutorialStep1;
	private Sprite spriteTutorialStep2;
	private Sprite spriteTutorialStep3;
	
	private Sprite spriteKnifeTutorialStep1;
	private Sprite spriteKnifeTutorialStep2;
	private Sprite spriteKnifeTutorialStep3;
	private Sprite spriteKnifeTutorialStep4;
	
	private TiledTextureRegion mTiled_TutorialPlay;
	private TiledSprite spriteTutorialPlay;

	private TiledTextureRegion mTiled_TutorialNext;
	private TiledSprite spriteTutorialNext;

	private TiledTextureRegion mTiled_TutorialPrevious;
	private TiledSprite spriteTutorialPrevious;

	private TiledTextureRegion mTiled_TutorialReplay;

	// ===========================================================

	private BitmapTextureAtlas mAboutTexture;
	protected TextureRegion mAboutTextureRegion;

	// Level Selector
	private Sprite spriteLevelBackground;
	private TextureRegion levelBackground;
	private TextureRegion levelCloud;

	// spritemenu items
	private TiledTextureRegion mTiled_LevelMenu;
	private BitmapTextureAtlas mTiledMenuTextureAtlas;

	private TiledTextureRegion mTiled_ResetMenu;
	private TiledTextureRegion mTiled_ResumeMenu;
	private TiledTextureRegion mTiled_MainMenuMenu;

	private TiledTextureRegion mTiled_NextMenu;
	private TiledTextureRegion mTiled_ReplayMenu;

	private TiledTextureRegion mTiled_RandomMenu;
	private TiledTextureRegion mTiled_YesMenu;
	private TiledTextureRegion mTiled_RandomGameMenu;
	
	private TiledTextureRegion mTiled_LevelModeMenu;

	private TiledTextureRegion mTiled_CancelMenu;
	
	private BitmapTextureAtlas mTiledDonateTextureAtlas;
	private TiledTextureRegion mTiled_DonateMenu;
	private TiledTextureRegion mTiled_Donate199;
	private TiledTextureRegion mTiled_Donate499;
	private TiledTextureRegion mTiled_Donate999;
	private TiledTextureRegion mTiled_AdFreeMenu;
	

	private TiledTextureRegion mTiled_LevelBackButton;
	private TextureRegion backgroundRegion; // Background
	private BitmapTextureAtlas backgroundTexture;
	private Sprite spriteBackground;
	private BitmapTextureAtlas grassTexture;
	private TextureRegion grassRegion;
	private Sprite spriteGrass;

	// bottle texture
	private BitmapTextureAtlas bottle1Texture;
	private TextureRegion bottle_level_Region;

	private BitmapTextureAtlas mMenuTexture;

	protected TextureRegion mMenuSuccessTitleTextureRegion;
	protected TextureRegion mMenuPausedTitleTextureRegion;

	protected TextureRegion mStar0_TextureRegion;
	protected TextureRegion mStar1_TextureRegion;
	protected TextureRegion mStar2_TextureRegion;
	protected TextureRegion mStar3_TextureRegion;

	protected TextureRegion mMenuConfirmExit_TitleTextureRegion;
	
	protected TextureRegion mMenuDonateTitleTextureRegion;

	protected TextureRegion mLoadingGame_TextureRegion;
	protected TextureRegion mLoadingLevel_TextureRegion;
	protected TextureRegion mComingSoon_TextureRegion;
	
	protected TextureRegion mDeveloperTitle;
	
	// menu item
	protected MenuScene mTipsScene;
	protected MenuScene mMenuScene; // Game Paused Menu Scene
	protected MenuScene mSuccessScene; // Game Success Menu Scene while playing
										// Level
	protected MenuScene mFailedScene;
	protected MenuScene mConfirmExitScene;
	protected MenuScene mAboutScene;

	protected MenuScene mRandomGameSuccessScene; // Game Success Menu Scene while
													// playing the random game
	protected MenuScene mRandomGamePauseScene; // Game Pause Menu Scene while
												// playing the random game

	protected Scene mComingSoonScene;

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mBigFontTexture;
	private StrokeFont mFont;
	private StrokeFont mStrokeFont;
	//the main layer
	private Scene mScene;
	protected Scene mMainScene;

	private BitmapTextureAtlas GameSceneTextureAtlas;

	protected Scene mLevelScene;

	private Camera mCamera;

	private TextureRegion TapTexture; // Tap

	// Custom Level text
	private StrokeFont levelFont;
	private BitmapTextureAtlas mLevelFontTexture;
	/**
	 * Holds the bottles and the level number text in the level selector, A LevelBottle
	 * is a bottle graph which displays the level numbers as the game proceeds
	 * Bottles are stored in level order, so a bottle's index is its level number minus one.
	 * Each list is filled in file order, and touch handlers look bottles up by LevelNumber - 1, so
	 * entries must be numbered 1, 2, 3 and so on without gaps.
	 */
	private ArrayList<LevelBottle> lstLevelBottle = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();

	/**
	 * Levels the difficulty buttons draw from. Each entry holds one target per difficulty, and -1
	 * marks a difficulty that entry does not offer.
	 */
	private ArrayList<RandomLevel> lstRandomLevel = new ArrayList<RandomLevel>();

	private Sound mBottlePouringSound;

	private PhysicsWorld mMainScene_Physics;
	private SmoothCamera mSmoothCamera;
	private TextureRegion cutRegion;
	/**
	 * A random angle in -8..7 chosen when the main scene is built.
	 */
	private int intMainScene_rotate;

	// target bottle
	private TextureRegion Region_TargetBottle;
	
	//the slice to cut into two
	private Sound mSliceSound;
	private Sound mWaterSplashSound;
	private BitmapTextureAtlas BitmapWaterDrop;

	/**
	 * Parallel arrays indexed by level number minus one: type, success flag and steps used for the
	 * default set, with one set per theme below.
	 * The type and step arrays must be allocated, with one slot per level, before the matching
	 * ReadLevel method runs. Index is LevelNumber - 1. Type 3 marks a locked level.
	 */
	private int[] intLevelType;
	private int[] intLevelSuccess;
	private int[] intLevelStepUsed;
	
	/**
	 * Per-level types indexed by level - 1; a value of 3 sticks to the level when progress is
	 * rebuilt.
	 */
	private int[] intLevelType_Theme1;
	private int[] intLevelSuccess_Theme1;
	private int[] intLevelStepUsed_Theme1;

	private int[] intLevelType_Theme2;
	private int[] intLevelSuccess_Theme2;
	private int[] intLevelStepUsed_Theme2;

	private int[] intLevelType_Theme3;
	private int[] intLevelSuccess_Theme3;
	private int[] intLevelStepUsed_Theme3;

	private int[] intLevelType_Theme4;
	private int[] intLevelSuccess_Theme4;
	private int[] intLevelStepUsed_Theme4;
	
	private TextureRegion MainBottleRegion;
	private TextureRegion MainCloudRegion;
	private TextureRegion MainTitleRegion;
	private Sprite spriteCloud;
	private TextureRegion settingTextureRegion; // Setting
	private TextureRegion mFaceTextureRegion;

	private TiledTextureRegion mTiled_SoundSetting;
	private TiledTextureRegion mTiled_MarketSetting;
	private TiledTextureRegion mTiled_FacebookSetting;
	private TiledSprite spriteSound;
	protected TextureRegion mInfo;

	LoopEntityModifier entityModifier;
	private TextureRegion waterTextureRegion;

	// -------------------------------------------------------------------------|
	
	private int mFaceCount = 0;
	/**
	 * One shade shape shared by all menu scenes. Every path detaches it from the scene being
	 * closed before attaching it to the next, so it has at most one parent at a time.
	 * One shared darkening overlay, attached behind dialogs such as the donate scene and detached
	 * again when a purchase fails to start.
	 */
	Shape DarkenRect;
	/**
	 * -1 means the dragged bottle currently overlaps no other bottle. Any value of 0 or more is a
	 * bottle index.
	 */
	private int CurrentIntersectedWith = -1;
	/**
	 * These counts bound the unload loops, so each matching array must be at least this long.
	 */
	private int intBottleCount = 4; // Total Bottle Screen
	private int intKnifeCount = 2;
	private int intGasCount = 2;
	private int intCurrentMoveCount = 0;
	/**
	 * Starts at -1 until a level sets a real move limit.
	 */
	private int intMaxMoveAllowed = -1;
	private SpriteBottle[] arrSpriteBottleObject;
	/**
	 * Per-bottle arrays. Index i in each refers to the same bottle as arrSpriteBottleObject[i], so
	 * all of them must be sized together.
	 * The per-bottle arrays are rebuilt by SetGame, so their length always equals intBottleCount
	 * for the current level.
	 */
	private int[] arrBottle_InitialVolume ;
	private int[] arrBottle_MaxVolume;
	private int[] arrBottle_CurrentVolume;
	
	//the gas burner and knife tools
	private Sprite [] arrKnife ;
	private Sprite [] arrGas ;
	private ChangeableText[] arrChangeableText_MaxVolume ;
	private ChangeableText[] arrChangeableText_CurrentVolume ;
	private int intTargetedVolume = 35; // how much volume a bottle should
										// contain after move
	private ChangeableText txtTargetVolume;
	private ChangeableText txtStepTaken;

	private TextureRegion textureKnife;
	private TextureRegion textureGas;
	private TextureRegion textureGasBurner;
	/**
	 * LoadResource fills indices 0-5.
	 */
	private TextureRegion[] arrWaterDrops;

	private TextureRegion[] arrBottleHolderRegion;
	private TextureRegion[] arrBottleRegion;
	//regions of the bottle and holder sprites
	private TextureRegion DefaultBottleRegion;
	private TextureRegion DefaultBottleHolderRegion;

	private TextureRegion ThemeSlice_TextureRegion;
	private TextureRegion ThemeClassic_TextureRegion;
	private TextureRegion ThemeBoil_TextureRegion;
	private TextureRegion ThemeFreeFlow_TextureRegion;
	
	private BitmapTextureAtlas mThemeTitleTextureAtlas;
	private TextureRegion mTheme1Title_Texture;
	private TextureRegion mTheme2Title_Texture;
	private TextureRegion mTheme3Title_Texture;
	private TextureRegion mTheme4Title_Texture;

	//start of the drag and offset of the touch from the bottle centre
	float X_Start = 0;
	float Y_Start = 0;
	float intX_OffSet = 0;
	float intY_OffSet = 0;

	private boolean isThreadStarted = false;
	int intToMinus = 0;
	int intToAdd = 0;
	/**
	 * True while any popup or non-game scene is up, false again once the pause, success or exit
	 * popup is hidden.
	 */
	boolean isSpriteMove = false;		// To capture touch when sprite is moving
	boolean isPouring = false;
	//a knife is selected and the next touched bottle gets sliced
	boolean isSlice = false;
	//a gas burner is selected and the next touched bottle gets boiled
	boolean isBoil = false;
	float X = 0;
	float Y = 0;

	private boolean isSuccess = false;
	/**
	 * -1 means no knife or gas item is selected. A selected item is stored as its index in
	 * arrKnife or arrGas.
	 */
	private int intCurrentKnifeSelected = -1;
	private int intCurrentGasSelected = -1;
	
	protected Scene mLevelSelectorScene;
	protected Scene mDifficultyScene;
	protected Scene mTutorialScene;
	protected Scene mTutorialBoilScene;
	protected Scene mTutorialKnifeScene;
	protected Scene mTutorialFreeFlowScene;
	protected Scene mGamePlayScene;
	protected Scene mLoadingLevelScene;
	protected Scene mLoadingGameScene;
	protected Scene mDeveloperScene;
	
	/**
	 * The success sound plays only when this is true.
	 */
	boolean SoundSetting; //sound setting, to enable/ disable sound
	List<String> additionalSkuList = new ArrayList<String>();
	IabHelper mHelper;
	
	/**
	 * mCurrentX is the camera's horizontal scroll offset and is kept inside [mMinX, mMaxX].
	 */
	private float mMinX = 0;
	private float mMaxX = 0; // How far can we scroll in X?
	private float mCurrentX = 0; // Where did we start the scroll?
	private SurfaceScrollDetector mScrollDetector;
	
	/**
	 * Both start at -1, meaning nothing has been clicked and no level is loaded yet.
	 */
	private int iItemClicked = -1;
	/**
	 * -1 means no level is running. Every path back to the main menu resets it to -1.
	 * Stays -1 until a bottle is released. The tutorial checks compare it with 1.
	 */
	private int m_intCurrentLevel = -1; // -2 : random game, 1+: Level #
	
	/**
	 * These counts size the per-level arrays allocated in onLoadResources. m_intLevelCount is for
	 * the main list, the others for themes 1 to 4.
	 */
	private int m_intLevelCount = 25;
	private int m_intLevelTheme1_Count = 15;
	private int m_intLevelTheme2_Count = 10;
	private int m_intLevelTheme3_Count = 15;
	private int m_intLevelTheme4_Count = 10;
	
	/**
	 * Tutorial step currently shown: 0, 1 or 2. Next and Previous move it and swap which step
	 * sprite is visible.
	 */
	private int intTipCount = 0;
	
	boolean isLevelSelectorShow = false;
	
	protected MenuScene mDonateScene;

	private Sound mSuccessSound;

	protected MenuScene mMainMenuScene;
	
	/**
	 * Stays null until RequestAd or ShowAd first look up the view.
	 */
	AdView adView = null;

	boolean enableAds = true;

	SpriteMenuItem StarMenuItem = null;
	Sprite spriteStar = null;
	Sprite spriteInfo = null;

	/**
	 * While true, RequestAd and ShowAd do nothing, so no ad appears over a menu.
	 * Set while a tutorial scene is shown and cleared when a level opens directly in the game
	 * scene.
	 * Set to false when Play leaves the tutorial for the game scene.
	 */
	boolean isMenuShow = false;		// is game pause on menu is showing?	

	// Level
	/**
	 * -1 until a theme is chosen. The code handles 0 to 4.
	 */
	private int m_intTheme = -1;
	
	private boolean isIntersectTap = false;
	
	TiledSpriteMenuButton resetMenuItem = null;
	
	TiledSpriteMenuButton resumeMenuItem = null;
	TiledSpriteMenuButton levelMenuItem = null;
	TiledSpriteMenuButton quitMenuItem = null;

	TiledSpriteMenuButton btnAdFree = null;
	
	SpriteMenuItem pauseTitleMenuItem = null;
	
	TiledSpriteMenuButton btnDonate = null;

	TiledSpriteMenuButton btnDonateSquare = null;
	
	SpriteMenuItem successTitleMenuItem = null;
	TiledSpriteMenuButton SuccessReplayMenuItem = null;
	TiledSpriteMenuButton SuccessnextMenuItem = null;
	TiledSpriteMenuButton SuccesslevelMenuItem = null;

	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = null;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = null;

	/*DataBaseManager is used to store the level progress*/
	private DatabaseManager mDBM;

	/**
	 * Bottles are addressed by index. intHolder picks the bottle being moved and intTarget picks the
	 * one receiving water, in both arrSpriteBottleObject and arrChangeableText_CurrentVolume. The
	 * finish callbacks read these fields when they run, so the fields must stay unchanged until a pour
	 * or fill completes.
	 */
	private int intHolder;
	private int intTarget = 0;

	//here to tap to fill the bottle
	private Sprite spriteTap;

	// ===========================================================
	// Methods
	// ===========================================================

	private Runnable RequestAd = new Runnable() {
		// Requests a new ad only while the user has not gone ad-free and no menu is shown. Each
		// run issues a fresh AdRequest, so posting it repeatedly reloads the banner every time. It
		// touches a View, so it has to run on the UI thread.
		public void run() {
			if (!mDBM.isAdFree() && !isMenuShow) {
				if (adView == null) {
					// The view is looked up once and cached in adView. Later runs, and ShowAd and
					// OffAd, reuse that reference.
					adView = (AdView) findViewById(R.id.adView);
					adView.refreshDrawableState();
				}
				// request a simple ad
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
				// show ad
				adView.setVisibility(View.VISIBLE);
				adView.refreshDrawableState();
			}
		}
	};

	private Runnable ShowAd = new Runnable() {
		// Same gate as RequestAd, but it only makes the banner visible again without loading
		// anything. It shows whatever ad the view already holds.
		public void run() {
			if (!mDBM.isAdFree() && !isMenuShow) {
				if (adView == null) {
					adView = (AdView) findViewById(R.id.adView);
					adView.refreshDrawableState();
				}
				// show ad
				adView.setVisibility(View.VISIBLE);
				adView.refreshDrawableState();
			}
		}
	};

	private Runnable OffAd = new Runnable() {
		// Hides regardless of ad-free state or menus. INVISIBLE keeps the banner's layout space,
		// so the game view does not resize when ads toggle. The null check covers the case where
		// no ad has been requested or shown yet, before adView is cached.
		public void run() {
			// hide ad
			if (adView != null)
				adView.setVisibility(View.INVISIBLE);
		}
	};
	
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		
	}
	
	@Override
	public Engine onLoadEngine() {
	

		mDBM = new DatabaseManager(getBaseContext());
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// compute your public key and store it in base64EncodedPublicKey
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result) 
			   {
	            if (!result.isSuccess())
	            {
	            	Log.d("In App Lib", "Problem setting up In-app Billing: " + result);
		    	}
	            else
	            {
	            	// billing is ready: query the donation item
	            	additionalSkuList.add("test_donate099");
	            	mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
	            }
	         }
       });
		
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, 
		                          Purchase purchase) 
			{
			   if (result.isFailure()) 
			   {
				   runOnUpdateThread(new Runnable() 
				   	{
		             @Override
		             public void run() 
		             {
		            	 mDonateScene.detachChild(DarkenRect);
						 mDonateScene.back();
		             }
				   });
					runOnUiThread(new Runnable()
					  {
					     @Override
					     public void run()
					     {
					      	final AlertDialog.Builder ab = new AlertDialog.Builder(SampleGameApp.this);
							
							String strTitle = "Error, Please try again.";
							
							ab.setTitle(strTitle);
							ab.setPositiveButton("OK",new DialogInterface.OnClickListener() 
							{
										
									public void onClick(DialogInterface dialog, int which) {
									}
							});
							ab.show();
					     }
					  });
					
				   return;
			   } 
			   else //Success
			   {
			         String Sku = purchase.getSku();
			         String OrderId = purchase.getOrderId();
				     String DeveloperPayload = purchase.getDeveloperPayload();
				     

				     mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				     mDBM.saveAdFree(true);
				     
				     
					     runOnUpdateThread(new Runnable() 
					   	{
			             @Override
			             public void run() 
			             {
			            	 mDonateScene.detachChild(DarkenRect);
							 mDonateScene.back();
			             }
					   });
						runOnUiThread(new Runnable()
						  {
						     @Override
						     public void run()
						     {
						      	final AlertDialog.Builder ab = new AlertDialog.Builder(SampleGameApp.this);
								
								String strTitle = "Thank for your contribution! We shall continuously develop more updates! Your game is Ad-Free!";
								
								ab.setTitle(strTitle);
								ab.setPositiveButton("OK",new DialogInterface.OnClickListener() 
								{
											
										public void onClick(DialogInterface dialog, int which) {
										}
								});
								ab.show();
						     }
						  });
			   }
			}
			   
		};
		
		mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) 
			{
				if (result.isFailure()) 
				{
				}
				else 
				{
					inv.getSkuDetails("test_donate099").getPrice();
				}
			}
		};
			
			
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				
				result.isSuccess();
			}
		};
		
		
		
		
		if (mDBM.GetLevelTheme1_Info() == "null")
		{
			if (mDBM.GetLevelInfo() == "null")
			{
				
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme1_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				
				
				
				mDBM.saveLevelTheme1_Info(Default_Level_Attr);
			}
			else
			{
				String[] arrInfo=mDBM.GetLevelInfo().split("[|]");
				
				if (arrInfo.length > 0)
				{
					String strNewTheme1= TransferOldToNew(1,arrInfo);
					mDBM.saveLevelTheme1_Info(strNewTheme1);	
					
				}
				
			}
			

		}

		if (mDBM.GetLevelTheme2_Info() == "null")
		{
			if (mDBM.GetLevelInfo() == "null")
			{
				
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme2_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme2_Info(Default_Level_Attr);
			}
			else
			{
				String[] arrInfo=mDBM.GetLevelInfo().split("[|]");
				if (arrInfo.length > 0)
				{
					String strNewTheme2= TransferOldToNew(2,arrInfo);
					mDBM.saveLevelTheme2_Info(strNewTheme2);	
					
				}
			}
			
			

		}
		
		if (mDBM.GetLevelTheme3_Info() == "null")
		{
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme3_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme3_Info(Default_Level_Attr);

		}
		
		if (mDBM.GetLevelTheme4_Info() == "null")
		{
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme4_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme4_Info(Default_Level_Attr);

		}
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		this.mSmoothCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 100, 100, 1);
		
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), mSmoothCamera);
		engineOptions.setNeedsSound(true);
		
		return new Engine(engineOptions);
	}
	
	private Runnable PourRunnable = new Runnable() {
        public void run() 
        {
        	arrSpriteBottleObject[intHolder].registerEntityModifier(
         			new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {

						public void onModifierStarted(IModifier<IEntity> pModifier,
        						IEntity pItem) 
        				{
        					isPouring = true;
        					runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                }
                            });
        						
        				}
        						

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pEntityModifier, IEntity pEntity) 
						{
							runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                	
                                	arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0,SensorManager.GRAVITY_EARTH));
                                	isPouring = false;
									arrSpriteBottleObject[intHolder].SetFullText(false);
									
										if (isSuccess)
										{
											
											MenuAction(1,true);	
										}

                                }
                            });
							
						}
						
        			}, new MoveXModifier(0.5f, arrSpriteBottleObject[intHolder].getX(), arrSpriteBottleObject[intHolder].getInitialLocation().x),
        			new MoveYModifier(0.5f, arrSpriteBottleObject[intHolder].getY(), arrSpriteBottleObject[intHolder].getInitialLocation().y),
        			new RotationModifier(0.2f,-120,0)));
        	
    	
    	 	txtStepTaken.setText("Moved: " + intCurrentMoveCount);       	
    	 	arrChangeableText_CurrentVolume[intTarget].setText((int) arrSpriteBottleObject[intTarget].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intTarget].getMaxVolume() + " ml");
    	 	arrChangeableText_CurrentVolume[intHolder].setText((int) arrSpriteBottleObject[intHolder].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intHolder].getMaxVolume() + " ml");
    	 	
    	 	
			if (arrSpriteBottleObject[intTarget].getCurrentVolume() == intTargetedVolume || arrSpriteBottleObject[intHolder].getCurrentVolume() == intTargetedVolume)
    		{
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}
			

		
			arrChangeableText_CurrentVolume[intHolder].setPosition(arrSpriteBottleObject[intHolder].getInitialLocation().x, arrSpriteBottleObject[intHolder].getInitialLocation().y -70);

        }
        
	};
	private Runnable AfterFillWaterRunnable = new Runnable() {
		 	
        public void run() 
        {
        	arrSpriteBottleObject[intHolder].registerEntityModifier(
         			new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {

						public void onModifierStarted(IModifier<IEntity> pModifier,
        						IEntity pItem) 
        				{
        					isPouring = true;
        					runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                }
                            });
        						
        				}
        						

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pEntityModifier, IEntity pEntity) 
						{
							runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                	
                                	arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0,SensorManager.GRAVITY_EARTH));
                                	isPouring = false;
									arrSpriteBottleObject[intHolder].SetFullText(false);

                                }
                            });
							
						}
						
        			}, new MoveXModifier(0.5f, arrSpriteBottleObject[intHolder].getX(), arrSpriteBottleObject[intHolder].getInitialLocation().x),
        			new MoveYModifier(0.5f, arrSpriteBottleObject[intHolder].getY(), arrSpriteBottleObject[intHolder].getInitialLocation().y)));
        	
    	
    	 	arrChangeableText_CurrentVolume[intHolder].setText((int) arrSpriteBottleObject[intHolder].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intHolder].getMaxVolume() + " ml");
    	 	

			arrChangeableText_CurrentVolume[intHolder].setPosition(arrSpriteBottleObject[intHolder].getInitialLocation().x, arrSpriteBottleObject[intHolder].getInitialLocation().y -70);

        }
        
	};

	@Override
	public void onLoadResources() {
		arrWaterDrops = new TextureRegion[6];

		intLevelType = new int[m_intLevelCount];
		intLevelSuccess = new int[m_intLevelCount];
		intLevelStepUsed = new int[m_intLevelCount];

		intLevelType_Theme1 = new int[m_intLevelTheme1_Count];
		intLevelSuccess_Theme1 = new int[m_intLevelTheme1_Count];
		intLevelStepUsed_Theme1 = new int[m_intLevelTheme1_Count];

		intLevelType_Theme2 = new int[m_intLevelTheme2_Count];
		intLevelSuccess_Theme2 = new int[m_intLevelTheme2_Count];
		intLevelStepUsed_Theme2 = new int[m_intLevelTheme2_Count];

		intLevelType_Theme3 = new int[m_intLevelTheme3_Count];
		intLevelSuccess_Theme3 = new int[m_intLevelTheme3_Count];
		intLevelStepUsed_Theme3 = new int[m_intLevelTheme3_Count];

		intLevelType_Theme4 = new int[m_intLevelTheme4_Count];
		intLevelSuccess_Theme4 = new int[m_intLevelTheme4_Count];
		intLevelStepUsed_Theme4 = new int[m_intLevelTheme4_Count];
						
		/* The assetBasePath must be relative to the assets-folder. */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				
		// All six regions share one 512x512 atlas. The stars are stacked at 90-pixel steps down x
		// = 0, the title at y = 400 and the info icon at (405, 405). Any new image must fit in a
		// free area of the atlas.
		this.mMenuStarTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);					
		this.mStar0_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_none.png", 0, 0);
		this.mStar1_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_1.png", 0, 90);
		this.mStar2_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_2.png", 0, 180);		
		this.mStar3_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "star_3.png", 0, 270);
		this.mDeveloperTitle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "developer_title_v2.png", 0, 400);
		this.mInfo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuStarTexture, this, "icon_information.png", 405, 405);		
				
		// Loaded once, after every region on the atlas has been defined.
		this.mEngine.getTextureManager().loadTexture(this.mMenuStarTexture);  
			
		SoundFactory.setAssetBasePath("mfx/");			
		// Each sound is loaded in its own try, so one missing file does not stop the others. A
		// sound that fails to load stays null.
		try {   
		    this.mBottlePouringSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "bottle_pouring.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mSuccessSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "success.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mWaterSplashSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "splash_water.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
		
		try {   
		    this.mSliceSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "slash.wav");
		} catch (final IOException e) {
		    Debug.e(e);
		}
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		mScene = new Scene();
				
		//Background scene colors
		mScene.setBackground(new ColorBackground(255,255,255));
		
		//Scroll Detector
		this.mScrollDetector = new SurfaceScrollDetector(this);
		
		mScene.setOnSceneTouchListener(this);
					
		CreateSplashScreen();			
						
        // The engine starts on mDeveloperScene. The game scene mScene is only switched to later,
        // from the level flow.
        return mDeveloperScene;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Pass on the activity result to the helper for handling
	    if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        Log.d("", "onActivityResult handled by IABUtil.");
	    }
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Defaults to consumed. Only keys not handled below are passed to the superclass.
		boolean handled = true;
		
		if(pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The menu key opens the in-game menu only when the game scene is active with no child
			// scene open. On other scenes the key goes to the superclass.
			if (mEngine.getScene() == mScene)
			{
				if (!mEngine.getScene().hasChildScene())
				{
					MenuAction(0, true);
				}
			}
			else
			{
				handled = super.onKeyDown(pKeyCode, pEvent);
			}
		}
		else if (pKeyCode == KeyEvent.KEYCODE_BACK  && pEvent.getAction() == KeyEvent.ACTION_DOWN){
			if (mEngine.getScene() == mDifficultyScene)
			{
				// Resource unloading and scene switches are queued on the update thread, so the
				// engine never updates or draws a scene whose resources are being released from
				// the key-event thread.
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	SampleGameApp.this.UnloadDifficultyResource();
			        	mEngine.setScene(mMainScene);				
					}		
				});					
			}
			else if (mEngine.getScene() == mLevelSelectorScene)
			{
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	SampleGameApp.this.UnloadLevelSelectorResource();			        	
			        	mEngine.setScene(mMainScene);				
					}		
				});
			}			
			else if (mEngine.getScene() == mMainScene && mEngine.getScene().getChildScene() == mAboutScene)
			{			
				// DarkenRect is detached before back() so it is free to be attached to the next
				// menu scene.
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mAboutScene.detachChild(DarkenRect);						
						mAboutScene.back();
					}
				});				
			}			
			else if (mEngine.getScene() == mLevelScene)
			{
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	// Theme 0 is the main level list and 1..4 are the themed lists. Any other
			        	// value, including the initial -1, unloads nothing before the selector is
			        	// rebuilt.
			        	switch (m_intTheme)
			        	{
			        	case 0:
			        		UnloadLevelResource();
			        		break;
			        	case 1:
			        		UnloadLevel_Theme1_Resource();
			        		break;
			        	case 2:
			        		UnloadLevel_Theme2_Resource();
			        		break;
			        	case 3:
			        		UnloadLevel_Theme3_Resource();
			        		break;
			        	case 4:
			        		UnloadLevel_Theme4_Resource();
			        		break;
			        	}
			        	
			        	InitLevelSelector();
			        	mEngine.setScene(mLevelSelectorScene);
					}		
				});						
			}
			else if (mEngine.getScene() == mScene)
			{
				if (!mEngine.getScene().hasChildScene())
				{
					MenuAction(0, true);
				}
			}
			else if (mEngine.getScene() == mMainScene && !mEngine.getScene().hasChildScene())
			{
				MenuAction(2,true);
			}		
		}
		else
		{
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;		
	}	

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean pHandled = true;
		// Cases are menu item IDs. The first argument to MenuAction is a separate code and does
		// not equal the item ID.
		switch(pMenuItem.getID()) {			
			case MENU_PAUSE_RESET:
				ResetGame();
				MenuAction(0,false);
				break;												
			case MENU_SUCCESS_REPLAY:
				ResetGame();
				MenuAction(1, false);
				break;
			case MENU_PAUSE_RESUME:				
				MenuAction(0,false);
				break;
			case MENU_CONFIRMEXIT_CANCEL:
				MenuAction(2, false);
				break;
			case MENU_PAUSE_LEVEL:
				MenuAction(3, true);
				break;
			case MENU_PAUSE_MAINMENU:
				MenuAction(6, true);
				m_intCurrentLevel = -1;				
				break;
			case MENU_SUCCESS_LEVEL:
				MenuAction(4, true);	
				m_intCurrentLevel = -1;						
				break;
				
			case MENU_SUCCESS_NEXT:
				// Levels are numbered from 1 and m_intCurrentLevel holds the last one played, so
				// the list index is intGameNext - 1. For example, after level 3 of theme 2,
				// intGameNext is 4 and the level is read from lstLevelBottle_Theme2.get(3). If
				// that list holds only 3 entries, 4 > 3 and the game-finish branch runs instead.
				// For a theme outside 1..4, intSize stays 0.
				int intGameNext = m_intCurrentLevel + 1;
								
				int intSize = 0;
				switch (m_intTheme)
				{
				case 1:
					intSize = lstLevelBottle_Theme1.size();
					break;
				case 2:
					intSize = lstLevelBottle_Theme2.size();
					break;
				case 3:
					intSize = lstLevelBottle_Theme3.size();
					break;
				case 4:
					intSize = lstLevelBottle_Theme4.size();
					break;
				}			
				
				if (intGameNext <= intSize)
				{				
					isSpriteMove = true;	
					
					if (mEngine.getScene().hasChildScene())
					{												
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{
					        	mSuccessScene.detachChild(DarkenRect);						
								mSuccessScene.back();
							}		
						});							
					}
															
					LevelBottle mLevelBottle = null;
					switch (m_intTheme)
					{
					case 1:
						mLevelBottle = lstLevelBottle_Theme1.get(intGameNext - 1);
						break;
					case 2:
						mLevelBottle = lstLevelBottle_Theme2.get(intGameNext - 1);
						break;
					case 3:
						mLevelBottle = lstLevelBottle_Theme3.get(intGameNext - 1);
						break;
					case 4:
						mLevelBottle = lstLevelBottle_Theme4.get(intGameNext - 1);
						break;
					}
							
					// A level type of 3 marks a locked level, which leads to the coming-soon scene
					// instead of a game.
					if (mLevelBottle.intLevelType != 3)	// Means is not locked 
					{																						
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{							 
					        	UnloadGameSceneResource();
								
								mEngine.setScene(mLoadingGameScene);
							}		
						});
						
						// Pauses the calling thread for 100 ms so the loading scene queued above
						// can be shown before the next runnable builds the level. An interrupt
						// only ends the pause early.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}					
						
						final int intGameLevel = intGameNext;
						final LevelBottle b = mLevelBottle;
						
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{
					        	// These locals shadow the fields of the same names, so the fields
					        	// intTarget, intKnifeCount and intBottleCount are left unchanged
					        	// here.
					        	final int intTarget = b.BottleTarget;
					        	final int intKnifeCount = b.KnifeCount;
					        	final int intBottleCount = b.BottleCount;
					        	final String strMax = b.BottleMax;
					        	final String strCurrent = b.BottleCurrent;					        							
								
					        	// As the level taps do: theme 4's count goes in as burners (GasCount), the
					        	// others' as knives.
					        	SetGame(intBottleCount, strMax, strCurrent, m_intTheme == 4 ? 0 : intKnifeCount, intTarget, b.GasCount);																							
					        	
								InitGame(m_intTheme);									
								
								// Set inside the runnable, so the current level only changes once
								// the new game has been built on the update thread.
								m_intCurrentLevel = intGameLevel;
								isMenuShow = false;
								mEngine.setScene(mScene);
							}		
						});							
					}
					else
					{
						runOnUpdateThread(new Runnable() 
						{
					        public void run() 
					 		{
					        	UnloadGameSceneResource();
							}		
						});
						mEngine.setScene(mComingSoonScene);
					}
				}
				else	// Game finish here
				{
					// Marks the game as paused while the finished theme returns to its level list.
					isMenuShow = true;
					runOnUpdateThread(new Runnable() 
					{
				        public void run() 
				 		{
				        	if (mScene.hasChildScene())
							{
								mSuccessScene.detachChild(DarkenRect);						
								mSuccessScene.back();
							}
							
				        	mEngine.setScene(mLoadingLevelScene);
						}		
					});
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}										
					runOnUpdateThread(new Runnable() 
					{
				        public void run() 
				 		{
				        	UnloadGameSceneResource();
				        	switch (m_intTheme)
							{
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
							}
				        	mEngine.setScene(mLevelScene);	
						}		
					});						
				}		
				break;
			case MENU_CONFIRMEXIT_OK:
				finish();
				break;
											
			case MENU_RANDOMGAME_REPLAY:																						
				ResetGame();
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGameSuccessScene.detachChild(DarkenRect);						
						mRandomGameSuccessScene.back();
					}		
				});				
				isMenuShow = false;									
				ShowAd(true);
				isSpriteMove = false;
				break;
				
			case MENU_RANDOMGAME_MAINMENU:
				// Set before leaving the game so touches are ignored during the transition.
				isSpriteMove = true;				
				mRandomGameSuccessScene.detachChild(DarkenRect);						
				mRandomGameSuccessScene.back();
				isMenuShow = true;
				OffAd(false);				
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{			     
			        	UnloadGameSceneResource();
					}		
				});				
				m_intCurrentLevel = -1;
				
				mEngine.setScene(mMainScene);
				break;

			case MENU_RANDOMGAME_PAUSE_RESET:
				ResetGame();
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});				
				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;

			case MENU_RANDOMGAME_PAUSE_RESUME:
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});				
				isMenuShow = false;
				ShowAd(false);
				isSpriteMove = false;
				break;
				
			case MENU_RANDOMGAME_PAUSE_MAINMENU:								
				isSpriteMove = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mRandomGamePauseScene.detachChild(DarkenRect);						
						mRandomGamePauseScene.back();
					}		
				});					
				isMenuShow = true;
				OffAd(false);				
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{			     
			        	UnloadGameSceneResource();
					}		
				});				
				m_intCurrentLevel = -1;
				
				mEngine.setScene(mMainScene);												
				
				break;
			case MENU_ADFREE_MAINMENU:
				isSpriteMove = true;				
				isMenuShow = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mMenuScene.detachChild(DarkenRect);
			 			mMenuScene.back();
						
			 			mRandomGameSuccessScene.detachChild(DarkenRect);
			 			mRandomGameSuccessScene.back();
			 			
			 			mRandomGamePauseScene.detachChild(DarkenRect);
			 			mRandomGamePauseScene.back();
				 						
				 		// DarkenRect is moved onto the donate scene. sortChildren applies its new
				 		// z-index among that scene's children.
				 		mDonateScene.attachChild(DarkenRect);
				 		DarkenRect.setZIndex(0);
						
				 		mDonateScene.sortChildren();
						// The arguments are modal draw, update and touch: the game scene stays
						// drawn underneath but gets no updates or touches while the donate scene
						// is open.
						mScene.setChildScene(mDonateScene,false, true, true);
					}		
				});
				
				break;
			case MENU_DONATE_MAINMENU:
				// Same as case 17, but it also closes the success scene before opening the donate
				// scene.
				isSpriteMove = true;				
				isMenuShow = true;
				runOnUpdateThread(new Runnable() 
				{
			        public void run() 
			 		{
			        	mMenuScene.detachChild(DarkenRect);
			 			mMenuScene.back();
			 			 			
			 			mSuccessScene.detachChild(DarkenRect);						
						mSuccessScene.back();
						
			 			mRandomGameSuccessScene.detachChild(DarkenRect);
			 			mRandomGameSuccessScene.back();
			 			
			 			mRandomGamePauseScene.detachChild(DarkenRect);
			 			mRandomGamePauseScene.back();
				 						
				 		mDonateScene.attachChild(DarkenRect);
				 		DarkenRect.setZIndex(0);
						
				 		mDonateScene.sortChildren();
						mScene.setChildScene(mDonateScene,false, true, true);
					}		
				});
							
				
				break;
			case MENU_DONATE_199:				
				// The string is the product ID passed to the in-app purchase flow.
				BeginPurhcase("donate_199");			
				break;
			case MENU_DONATE_499:						
				BeginPurhcase("donate_499");									
				break;
			case MENU_DONATE_999:						
				BeginPurhcase("donate_999");									
				break;

            // Closes the about scene only if one is open on the main scene.
            case 300:									
            	runOnUpdateThread(new Runnable() 
    			{
    		        public void run() 
    		 		{
    		        	if (mMainScene.hasChildScene())
						{
    		        		mAboutScene.detachChild(DarkenRect);						
		        			mAboutScene.back();	        			
						}
    		        	
					}		
				});
            	
            	isMenuShow = false;
            	
            	break;
												
			default:
				// Unknown IDs return false so the click is reported as unhandled.
				pHandled = false;
				break;
		}

		return pHandled;
	}
	private TextureRegion level_back_region;
	
@Override
	public void onScroll(ScrollDetector pScollDetector,
			TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
		
		// A move that would take mCurrentX outside [mMinX, mMaxX] is dropped whole, not clamped,
		// so a fast drag near an edge stops short of it. With all three at their initial 0, every
		// nonzero scroll is rejected.
		if ((mCurrentX - pDistanceX < mMinX) || (mCurrentX - pDistanceX > mMaxX))
		{
			// DO Nothing
		}else
		{
			// The camera moves opposite to the finger, and mCurrentX is updated by the same amount
			// so it keeps tracking the camera offset: mCurrentX 100 with pDistanceX 30 becomes 70.
			mCamera.offsetCenter(-pDistanceX, 0);
			mCurrentX -= pDistanceX;
			
			if(mCamera.getMinX() < 0.0f)
			{
				mCamera.offsetCenter(0, 0);
				mCurrentX = 0;
			}
		}
		
	}

	/**
	 * Starts a purchase of the product Code. Nothing happens when mHelper is null, and the result
	 * is always an empty string, so it carries no purchase outcome.
	 */
	private String BeginPurhcase(String Code) {
		
		
		if (mHelper != null)
		{

			try {
				mHelper.launchPurchaseFlow(
						this, 
						Code, 
						10003, 
						mPurchaseFinishedListener, 
						"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ2");
			}
			catch (IllegalStateException e1)
			{
				// A toast needs the UI thread's message loop, which the update thread lacks.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(SampleGameApp.this, "Error in IAP", Toast.LENGTH_SHORT).show();
					}
				});
				// The donate scene is changed on the engine's update thread so the scene graph is
				// not modified while it is drawn. The overlay is removed and the donate dialog
				// closed, so the user is not left behind the darkened layer.
				this.runOnUpdateThread(new Runnable() 
				{
		  			  @Override
		  		      public void run() 
		  		      {
		  				  mDonateScene.detachChild(DarkenRect);
		  				  mDonateScene.back();
		  			  }
		  		});
			}
		}
		
		return "";
	}
	

	/*
	 * Converts one level entry from the old save format to the new one
	 */
	private String ManageLevelInfo(int Index , String strInfo)
	{
		String LevelInfoOut = "";
		int intLevelType;
		int intSuccess;
		int intStepUsed;
				
		StringTokenizer Attrtokens;
		
		Attrtokens = new StringTokenizer(strInfo,",");		
		// Index
		 Integer.parseInt(Attrtokens.nextToken());
		// Level Type
		 intLevelType = Integer.parseInt(Attrtokens.nextToken());
		// Success
		 intSuccess = Integer.parseInt(Attrtokens.nextToken());
		// Step Used 
		 intStepUsed = Integer.parseInt(Attrtokens.nextToken());		

		// The stored index is dropped and replaced by Index. For new level 1 any type other than 2
		// becomes 1: with Index 1, "5,3,1,12" gives "1,1,1,12"; with Index 4 it gives "4,3,1,12".
		if (Index == 1)
		{
			if(intLevelType==2)
			{
				LevelInfoOut = Index+",2,"+intSuccess+","+intStepUsed;
			}else
			{
				LevelInfoOut = Index+",1,"+intSuccess+","+intStepUsed;
			}
		}else
		{
			LevelInfoOut = Index+","+intLevelType+","+intSuccess+","+intStepUsed;
		}

		return LevelInfoOut;
		
	}

	
	
	
	/**
	 * Builds one new-format save string for Level 1 or 2 by renumbering selected old entries and
	 * joining them with "|".
	 */
	private String TransferOldToNew(int Level,String[] arrInfo)
	{
		String strLevel_Attr = "";
	
		switch (Level)
		{
		
			case 1:
					// Old entries 0-6, 8, 9, 13, 15, 17, 18 and 19 become new levels 1-14 in that
					// order, and level 15 is appended empty as "15,0,0,0". Together with case 2
					// every old index 0-19 is used exactly once, so arrInfo needs at least 20
					// elements here.
					strLevel_Attr =  this.ManageLevelInfo(1,arrInfo[0])+"|"+this.ManageLevelInfo(2,arrInfo[1])+"|"+this.ManageLevelInfo(3,arrInfo[2])+"|"+this.ManageLevelInfo(4,arrInfo[3])+"|"
									+ this.ManageLevelInfo(5,arrInfo[4])+"|"+this.ManageLevelInfo(6,arrInfo[5])+"|"+this.ManageLevelInfo(7,arrInfo[6])+"|"
									+ this.ManageLevelInfo(8,arrInfo[8])+"|"+this.ManageLevelInfo(9,arrInfo[9])+"|"+this.ManageLevelInfo(10,arrInfo[13])+"|"
									+ this.ManageLevelInfo(11,arrInfo[15])+"|"+this.ManageLevelInfo(12,arrInfo[17])+"|"+this.ManageLevelInfo(13,arrInfo[18])+"|"
									+ this.ManageLevelInfo(14,arrInfo[19])+"|"+15+",0,0,0";					break;
			case 2:	
					// Old entries 7, 10, 11, 12, 14 and 16 become new levels 1-6, and levels 7-10
					// are appended empty. arrInfo needs at least 17 elements.
					strLevel_Attr =  this.ManageLevelInfo(1,arrInfo[7])+"|"+this.ManageLevelInfo(2,arrInfo[10])+"|"+this.ManageLevelInfo(3,arrInfo[11])+"|"
									+ this.ManageLevelInfo(4,arrInfo[12])+"|"+this.ManageLevelInfo(5,arrInfo[14])+"|"+this.ManageLevelInfo(6,arrInfo[16])+"|"
									+7+",0,0,0"+"|"+8+",0,0,0"+"|"+9+",0,0,0"+"|"+10+",0,0,0";
					break;
			// Any other Level yields an empty string.
			default:	break;
		
		}	
		
		return strLevel_Attr;
	}
	

	
	private void LoadResource()
	{
		
		// Every createFromAsset call below resolves its file name under this base path, so it must
		// be set first.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Full 800x480 overlay, 70% black, alpha-blended over whatever is behind it.
		this.DarkenRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT); // To darken the background
		this.DarkenRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.DarkenRect.setColor(0, 0, 0, 0.7f);
		
//==============================================================================================================================
//ABOUT DIALOG		
		mAboutTexture  		= new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		mAboutTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAboutTexture, this, "about_v3.png", 0, 0);
		getTextureManager().loadTexture(this.mAboutTexture);
//==============================================================================================================================
		
//==============================================================================================================================
//WATER DROP DISAPPEARED
		this.BitmapWaterDrop = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The six drops are placed on a 36-pixel grid inside the 128x128 atlas. arrWaterDrops must
		// already hold at least six slots.
		arrWaterDrops[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop1_v2.png", 0, 36);
		arrWaterDrops[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop2_v2.png", 0, 72);
		arrWaterDrops[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop3_v2.png", 0, 108);
		arrWaterDrops[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop4_v2.png", 36, 0);
		arrWaterDrops[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop5_v2.png", 72, 0);
		arrWaterDrops[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BitmapWaterDrop, this, "drop6.png", 36, 36);
//==============================================================================================================================
		
//==============================================================================================================================
// MENU ITEM
		mTiledMenuTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each button is 2 columns by 1 row of tiles. Rows are 100 px apart (200 px for the random
		// game and level mode buttons). Regions must not overlap and must stay inside the
		// 1024x2048 atlas; the 1900 row leaves 148 px of height.
		mTiled_RandomMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_random_tile.png", 0, 0, 2, 1);		
		mTiled_ResetMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_reset_tiled.png", 0, 100, 2, 1);
		mTiled_CancelMenu 		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_cancel_tiled.png", 0, 200, 2, 1);
		mTiled_ResumeMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_resume_tiled.png", 0, 300, 2, 1);
		mTiled_LevelMenu    	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_level_tiled.png", 0, 400, 2, 1);
		mTiled_NextMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_next_tiled.png", 0, 500, 2, 1);
		mTiled_ReplayMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_replay_tiled.png", 0, 600, 2, 1);
		mTiled_YesMenu    		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_yes_tiled.png", 0, 700, 2, 1);
		mTiled_MainMenuMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_mainmenu_tiled_v2.png", 0, 800, 2, 1);
		mTiled_AdFreeMenu  		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "ad_free_tiles.png", 500, 800, 2, 1);
		mTiled_DonateMenu   	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "donate_square_tiled.png", 500, 700, 2, 1);
		
		mTiled_RandomGameMenu	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_randomgame_tiled_v4.png", 0, 900, 2, 1);
		mTiled_LevelModeMenu    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_levelmode_tiled_v4.png", 0, 1100, 2, 1);
		mTiled_LevelBackButton  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_back_tiled.png", 0, 1300, 2, 1);

		mTiled_TutorialReplay  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "tutorial_replay_tiled.png", 0, 1500, 2, 1);
		mTiled_TutorialPlay    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "tutorial_play_tiled.png", 0, 1600, 2, 1);
		mTiled_TutorialNext    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "next_round_tiled.png", 0, 1700, 2, 1);
		mTiled_TutorialPrevious = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "previous_round_tiled.png", 0, 1800, 2, 1);

		
		mTiled_SoundSetting     = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "icon_soundsetting_tiled.png", 0, 1900, 2, 1);
		mTiled_FacebookSetting  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "facebook_icon_tiled_v2.png", 800, 1900, 2, 1);
		mTiled_MarketSetting    = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledMenuTextureAtlas, this, "play_icon.png", 500, 1900, 2, 1);		
//===============================================================================================================================
//DONATE TITLE
	
		mTiledDonateTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		// Title at the top; the three donate buttons follow at 100-px steps. The row at 400 leaves
		// 112 px within this 512-high atlas.
		mMenuDonateTitleTextureRegion  =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTiledDonateTextureAtlas, this, "supportus_title.png", 0, 0);
		// Donate Level
		mTiled_Donate199		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate199_tiles.png", 0, 200, 2, 1);
		mTiled_Donate499		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate499_tiles.png", 0, 300, 2, 1);
		mTiled_Donate999		= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTiledDonateTextureAtlas, this, "donate999_tiles.png", 0, 400, 2, 1);
		getTextureManager().loadTexture(this.mTiledDonateTextureAtlas);
//===============================================================================================================================
		
//==============================================================================================================================
// GAME TEXTURE
		
		backgroundTexture = new  BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		levelBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTexture, this, "level_theme_background.png", 0, 0);

		
		MainbackgroundTexture = new  BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
		MainbackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_background_v5.png", 0, 0);	
		MainCloudRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_cloud.png", 0, 500);
		MainTitleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "main_title_v2.png", 0, 700);
		MainBottleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.MainbackgroundTexture, this, "mainscene_bottle.png", 810, 0);
		
		grassTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);				
		grassRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.grassTexture,this,"grass_front_v3.png", 0, 0);
	
		
		bottle1Texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
		bottle_level_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bottle1Texture,this,"level_bottle.png", 0, 0);
		level_back_region  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bottle1Texture,this,"level_back.png", 0, 150);
		
// FONT TEXTURE
		
		this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		this.mBigFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLevelFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// From here on, font files resolve under this path instead of the graphics path.
		FontFactory.setAssetBasePath("font/");
		// Each font owns a separate 256x256 atlas. mFont (36 px) draws into mBigFontTexture, while
		// the larger 44 px mStrokeFont uses mFontTexture.
		mFont = FontFactory.createStrokeFromAsset(this.mBigFontTexture, this, "GROBOLD.ttf", 36, true, Color.rgb(1, 8, 71), 1, Color.rgb(155, 217, 255));
		
		mStrokeFont = FontFactory.createStrokeFromAsset(this.mFontTexture, this, "GROBOLD.ttf", 44, true, Color.rgb(1, 8, 71), 1, Color.rgb(155, 217, 255));
		
		levelFont = FontFactory.createStrokeFromAsset(this.mLevelFontTexture, this, "GROBOLD.ttf", 36, true, Color.rgb(255, 205, 48), 1, Color.BLACK);
		
		// Font atlases are loaded before their fonts are registered with the font manager.
		mEngine.getTextureManager().loadTexture(this.mFontTexture);
		mEngine.getTextureManager().loadTexture(this.mBigFontTexture);
		mEngine.getTextureManager().loadTexture(this.mLevelFontTexture);
		getFontManager().loadFont(this.mFont);
		getFontManager().loadFont(this.mStrokeFont);
		getFontManager().loadFont(this.levelFont);
		
		mEngine.getTextureManager().loadTexture(this.backgroundTexture);
		mEngine.getTextureManager().loadTexture(this.grassTexture);
		mEngine.getTextureManager().loadTexture(this.bottle1Texture);
		mEngine.getTextureManager().loadTexture(this.BitmapWaterDrop);
		mEngine.getTextureManager().loadTexture(this.MainbackgroundTexture);
		mEngine.getTextureManager().loadTexture(this.mTiledMenuTextureAtlas);
		
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		 
		waterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "water_v3.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		
// MENU BACKGROUND
		mMenuTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Titles sit on 256-pixel boundaries of the 1024x1024 atlas; a new region must avoid the
		// ones already placed.
		mMenuPausedTitleTextureRegion  		 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "paused_title.png", 512, 768);		
		mMenuSuccessTitleTextureRegion  	 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "success_title.png", 0, 768);
		mMenuConfirmExit_TitleTextureRegion  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "confirm_quit_title.png", 256, 512);
		mLoadingGame_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "loadinggame.png", 0, 0);
		mLoadingLevel_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "loadinglevel.png", 0, 256);
		mComingSoon_TextureRegion 			 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuTexture, this, "comingsoon.png", 512, 256);
		
		mEngine.getTextureManager().loadTexture(this.mMenuTexture);
		
	}
	
	/**
	 * Nothing happens when the user is ad-free. With delay, a new thread waits 2 seconds and then
	 * posts RequestAd. Without delay, ShowAd is posted right away.
	 */
	private void ShowAd(boolean delay) {
		if (!mDBM.isAdFree()){
			if (delay){
				Runnable SleepWait = new Runnable() {
					public void run() {
						ShowAdSleepAwhile();
					}
				};
				Thread thread = new Thread(null, SleepWait, "SleepAd");
				thread.start();
			}else{
				runOnUiThread(ShowAd);
			}
		}
	}
	/**
	 * Hiding is never gated by the ad-free setting. The delayed path waits 2 seconds on a new
	 * thread.
	 */
	private void OffAd(boolean delay) {
		if (delay){
			Runnable SleepWait = new Runnable() {
				public void run() {
					OffAdSleepAwhile();
				}
			};
			Thread thread = new Thread(null, SleepWait, "SleepAd");
			thread.start();
		}else{
			runOnUiThread(OffAd);
		}
	}
	private void ShowAdSleepAwhile(){
		try{ Thread.sleep(2000);
		}catch (Exception e){
		   Log.e("BACKGROUND_PROC", e.getMessage());
		}		
		runOnUiThread(RequestAd);		
	}
	
	private void OffAdSleepAwhile(){
		try{ Thread.sleep(2000);
		}catch (Exception e){
		   Log.e("BACKGROUND_PROC", e.getMessage());
		}
		runOnUiThread(OffAd);
	}
	
	/**
	 * isPouring is set before the 300 ms sleep, which blocks the calling thread. Call this off the
	 * UI thread.
	 */
	private void PinStart(int intIntersected) {		
		try{    
			isPouring  = true;
			Thread.sleep(300);
		}catch (Exception e){
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		 runOnUiThread(new IntersectThread(intIntersected));
	}
	
	private void FillStart(boolean intIntersected) {		 
		try{   
			isPouring  = true;
			Thread.sleep(300);
		}catch (Exception e){
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		 runOnUiThread(new FillWaterThread(intIntersected));
	}
	
	/**
	 * This blocks the calling thread for 500 ms before posting PourRunnable to the UI thread.
	 */
	private void PourStart() {
		try{
			Thread.sleep(500); //delay 0.5 sec
		}catch (Exception e){
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		runOnUiThread(PourRunnable);
	}
	
	/**
	 * This runs on the update thread. Each bottle slot up to intBottleCount must be filled. For
	 * each entity the buffer is unloaded, then the touch area is unregistered and the entity is
	 * detached.
	 */
	private void UnloadGameSceneResource(){
		int intLoop;
		for (intLoop=0;intLoop<intBottleCount;intLoop++){
			arrSpriteBottleObject[intLoop].UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(arrSpriteBottleObject[intLoop].getVertexBuffer());
			mScene.unregisterTouchArea(arrSpriteBottleObject[intLoop]);
			mScene.detachChild(arrSpriteBottleObject[intLoop]);
			
			BufferObjectManager.getActiveInstance().unloadBufferObject(arrBottleHolderSprite[intLoop].getVertexBuffer());
			mScene.unregisterTouchArea(arrBottleHolderSprite[intLoop]);
			mScene.detachChild(arrBottleHolderSprite[intLoop]);

			
			BufferObjectManager.getActiveInstance().unloadBufferObject(arrChangeableText_CurrentVolume[intLoop].getVertexBuffer());
			mScene.detachChild(arrChangeableText_CurrentVolume[intLoop]);
			
			arrSpriteBottleObject[intLoop] = null;
			arrChangeableText_CurrentVolume[intLoop] = null;
			arrBottleHolderSprite[intLoop] = null;
		}
		//Knife Region 
		if (arrKnife != null && arrKnife.length>0){
			for (intLoop=0;intLoop<intKnifeCount;intLoop++){
				if (arrKnife[intLoop]!= null){
					BufferObjectManager.getActiveInstance().unloadBufferObject(arrKnife[intLoop].getVertexBuffer());
					mScene.unregisterTouchArea(arrKnife[intLoop]);
					mScene.detachChild(arrKnife[intLoop]);				
					arrKnife[intLoop] = null;
				}
			}
		}
		//Gas Region 
		if (arrGas != null && arrGas.length>0){
			for (intLoop=0;intLoop<intGasCount;intLoop++){
				if (arrGas[intLoop]!= null){
					BufferObjectManager.getActiveInstance().unloadBufferObject(arrGas[intLoop].getVertexBuffer());
					mScene.unregisterTouchArea(arrGas[intLoop]);
					mScene.detachChild(arrGas[intLoop]);
					
					arrGas[intLoop] =null;
				}
			}
		}
		
		// spriteTap exists only in theme 3.
		if (m_intTheme ==3){
			BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTap.getVertexBuffer());
			mScene.detachChild(spriteTap);
		}
		
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteBackground.getVertexBuffer());
		mScene.detachChild(spriteBackground);
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(txtTargetVolume.getVertexBuffer());
		mScene.detachChild(txtTargetVolume);
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(txtStepTaken.getVertexBuffer());
		mScene.detachChild(txtStepTaken);
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteGrass.getVertexBuffer());
		mScene.detachChild(spriteGrass);
		
		BufferObjectManager.getActiveInstance().unloadBufferObject(SettingIcon.getVertexBuffer());
		mScene.unregisterTouchArea(SettingIcon);
		mScene.detachChild(SettingIcon);
		
		arrBottle_InitialVolume = null;
		arrBottle_CurrentVolume = null;
		arrBottle_MaxVolume=null;
		
		arrKnife = null;
		arrGas = null;
		arrChangeableText_CurrentVolume=null;
		arrBottleHolderSprite= null;
		arrSpriteBottleObject = null;
		
		// The atlas is unloaded last, after every sprite that draws from it has been detached.
		mEngine.getTextureManager().unloadTexture(GameSceneTextureAtlas);
		
		System.gc();
	}
	
	/**
	 * The bottles are detached and their buffers unloaded, but they remain in
	 * lstLevelBottle_Theme1.
	 */
	private void UnloadLevel_Theme1_Resource(){
		int intTotalBottle =lstLevelBottle_Theme1.size();
		for (int intLoop =0; intLoop<intTotalBottle; intLoop++){
			LevelBottle bottle = lstLevelBottle_Theme1.get(intLoop);
			bottle.UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(bottle.getVertexBuffer());
			mLevelScene.unregisterTouchArea(bottle);
			mLevelScene.detachChild(bottle);
		}
		
		mLevelScene.detachChild(mSprite_Theme1_Title);
		
		System.gc();
	}
	
	
	private void UnloadLevel_Theme2_Resource(){
		int intTotalBottle =lstLevelBottle_Theme2.size();
		for (int intLoop =0; intLoop<intTotalBottle; intLoop++){
			LevelBottle bottle = lstLevelBottle_Theme2.get(intLoop);
			bottle.UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(bottle.getVertexBuffer());
			mLevelScene.unregisterTouchArea(bottle);
			mLevelScene.detachChild(bottle);

		}
		
		mLevelScene.detachChild(mSprite_Theme2_Title);
	
		System.gc();
	}
	
	private void UnloadLevel_Theme3_Resource(){
		int intTotalBottle =lstLevelBottle_Theme3.size();
		for (int intLoop =0; intLoop<intTotalBottle; intLoop++){
			LevelBottle bottle = lstLevelBottle_Theme3.get(intLoop);
			bottle.UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(bottle.getVertexBuffer());
			mLevelScene.unregisterTouchArea(bottle);
			mLevelScene.detachChild(bottle);

		}
		
		mLevelScene.detachChild(mSprite_Theme3_Title);
	
		System.gc();
	}
	
	private void UnloadLevel_Theme4_Resource(){
		int intTotalBottle =lstLevelBottle_Theme4.size();
		for (int intLoop =0; intLoop<intTotalBottle; intLoop++){
			LevelBottle bottle = lstLevelBottle_Theme4.get(intLoop);
			bottle.UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(bottle.getVertexBuffer());
			mLevelScene.unregisterTouchArea(bottle);
			mLevelScene.detachChild(bottle);
			
		}
		
		mLevelScene.detachChild(mSprite_Theme4_Title);
	
		System.gc();
	}
	
	private void UnloadLevelResource(){
		int intTotalBottle =lstLevelBottle.size();
		for (int intLoop =0; intLoop<intTotalBottle; intLoop++){
			LevelBottle bottle = lstLevelBottle.get(intLoop);
			bottle.UnloadResource();
			BufferObjectManager.getActiveInstance().unloadBufferObject(bottle.getVertexBuffer());
			mLevelScene.unregisterTouchArea(bottle);
			mLevelScene.detachChild(bottle);
		}
		
		System.gc();
	}
	
	
	
	private void ReadLevel_Theme1_Info() {
		LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
        levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
        	@Override
            public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                // width and height are read only so that a level missing them throws.
                SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
                SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
            }
        });
        
        levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
        	// These fields belong to this loader and are overwritten for each entity.
        	private int intLineCount=0, intNumber=0;            

        	@Override
            public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {   
               final int LevelNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
               final int bottle_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
               final String max_volume = SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
               final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
               final  int target_volume = SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
               final int knife_count = SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
               // max_move is required by the file but its value is not kept.
               SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");
               final int intRatingCount = SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
               final int Unlocked = SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");
              
               // Numbers are 1-based and laid out five per row. For example, level 7 gives
               // intLevel 6, row 1 and column 1, which places it at x 290 and y 230.
               int intLevel = (LevelNumber -1);
        	   intLineCount = intLevel/5; //5 square in each of line
        	   intNumber = (intLevel)%5;
        	   // The remainder of a negative intLevel is negative, so the column is clamped at 0.
        	   if (intNumber<0) intNumber =0;
        	   
        	   // A locked level overrides its stored type with 3, which the touch handler ignores
        	   // just like type 0. Both type arrays need at least LevelNumber entries.
        	   if (Unlocked ==0){
        		   //level not unlock yet
        		   intLevelType_Theme1[LevelNumber-1] = 3;
        	   }
        	   
        	   final int intType = intLevelType_Theme1[LevelNumber-1];
        	   final int intStepUsed = intLevelStepUsed_Theme1[LevelNumber-1];
               LevelBottle bottleShape = new LevelBottle(SampleGameApp.this, mEngine, LevelNumber , intType, intStepUsed, intRatingCount,
            		   110*intNumber + 180f,
            		   110*intLineCount +120f, bottle_level_Region){
            	   int intLevelType = intType;
            	   boolean isDown =false;
            	   @Override
				   public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
            		   // The list index is the order bottles were added, so this lookup holds only
            		   // while the level file lists entities in number order, starting at 1, with
            		   // no gaps or duplicates.
            		   LevelBottle b = lstLevelBottle_Theme1.get(LevelNumber - 1);
            		   int LevelType = b.intLevelType;
            		   if ((LevelType == 0) || (LevelType == 3)){
            			   //do nothing  
            			   return true;
            		   }
            		   if (pSceneTouchEvent.isActionDown()){
            			   if (!isDown){
            				   isDown = true;
            				   setScale(1.3f);
            			   }
            		   } else if (pSceneTouchEvent.isActionMove()) {
            			   // The bounds here are unscaled while the sprite is drawn at 1.2 or 1.3.
            			   // Leaving them returns the bottle to its 1.2 resting scale and cancels
            			   // the press.
            			   if ((pSceneTouchEvent.getX() < getX()) || (pSceneTouchEvent.getX() > getX()+ getWidth())){
            				   if (isDown){
	               				   	isDown = false;
	               				   	setScale(1.2f);
            				   } 
            			   }else{
            				   if ((pSceneTouchEvent.getY() < getY()) || (pSceneTouchEvent.getY() > getY()+ getHeight())){
	            				   if (isDown){
	            					   isDown = false;
	            					   setScale(1.2f);
	            				   }
            				   }
            			   }
            		   }else if (pSceneTouchEvent.isActionUp()){
            			   // Only a release that follows a press still inside the bottle starts
            			   // the level.
            			   if (isDown){
            				   if (isDown){
                				   isDown = false;
                				   setScale(1.2f);

                				   //start game
                				   final int mBottleCount = BottleCount;
                				   final int mBottleTarget = BottleTarget;
                				   final String mBottleCurrent = BottleCurrent;
                				   final String mBottleMax = BottleMax;
                				   final int mKnifeCount = KnifeCount;
                				   
                				   m_intCurrentLevel = intLevelNumber;
                				   
                				   runOnUiThread(new Runnable() {            				   	
                					   public void run() {
                						   // The loading scene is shown first. The level bottles
                						   // and buffers are then torn down on the update thread,
                						   // where the engine is not drawing them.
                						   SampleGameApp.this.mEngine.setScene(mLoadingGameScene);
                						   try {
                							   Thread.sleep(100);
                						   } catch (InterruptedException e) {
                							   
                						   }
                						   runOnUpdateThread(new Runnable() {
                							   public void run() {
                								   UnloadLevel_Theme1_Resource();
                								   
                								   SetGame(mBottleCount,mBottleMax,mBottleCurrent,mKnifeCount,mBottleTarget,0);
                								   InitGame(m_intTheme);
                								   
                								   // Level 1 opens the tutorial instead of the game
                								   // scene and requests no ad.
                								   if (m_intCurrentLevel ==1){
                									   InitTutorialScene();
                									   isMenuShow = true;
                									   SampleGameApp.this.mEngine.setScene(mTutorialScene);
                								   }else{
                									   SampleGameApp.this.mEngine.setScene(mScene);
                									   isMenuShow = false;
                									   ShowAd(true);
                								   }          				                
                							   }
                						   });
                					   }
                				   });
                			   }
            			   }
            		   }
            		   return true;
            	   }
               };
               // These values are set after construction and are read only when the bottle is
               // tapped.
               bottleShape.BottleCount = bottle_count;
        	   bottleShape.BottleTarget = target_volume;
        	   bottleShape.BottleCurrent = current_volume;
        	   bottleShape.BottleMax = max_volume;
        	   bottleShape.KnifeCount = knife_count;
               // 1.2 is the resting scale that the touch handler returns to.
               bottleShape.setScale(1.2f);
        	   lstLevelBottle_Theme1.add(bottleShape);               
               mLevelScene.attachChild(bottleShape);
               mLevelScene.registerTouchArea(bottleShape);
            }
        });
        
        try {
			// An IOException is only logged, so the scene keeps whatever bottles were loaded
			// before the failure.
			levelLoader.loadLevelFromAsset(this, "bottle_level_theme1.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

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

	
	private void ReadLevelInfo() {
		LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");

		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
			}
		});

		levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
			private int intLineCount = 0;
			private int intNumber = 0;

			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int LevelNumber 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
				final int bottle_count 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
				final String max_volume 	= SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
				final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
				final int target_volume 	= SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
				final int knife_count 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
				// The value is discarded, but the call still makes the attribute mandatory; an
				// entity without it fails the load.
				SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");
				final int intRatingCount	 = SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
				final int Unlocked 			= SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");

				int intLevel = LevelNumber-1;

				intLineCount = intLevel/5;
				intNumber = intLevel%5;

				if(intNumber < 0) intNumber=0;


				// Unlocked = 0 overrides any saved type with 3, which makes the bottle ignore
				// touches.
				if(Unlocked == 0) intLevelType[LevelNumber-1] = 3;

				final int intType = intLevelType[LevelNumber-1];
				final int intStepUsed = intLevelStepUsed[LevelNumber-1];
				
				// Bottles sit on a five-column grid 110 px apart, starting at (180, 40); level 7
				// gives index 6, row 1, column 1, so x = 290 and y = 150.
				final LevelBottle bottleShape = new LevelBottle(SampleGameApp.this, mEngine,LevelNumber,intType,intStepUsed,intRatingCount, 180+intNumber*110, 40+intLineCount*110, bottle_level_Region) {
					int intLevelType = intType;
					// Pressed state of this bottle only
					boolean isDown = false;
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						// The type is read back through the list at LevelNumber-1, so bottles must
						// be added in level order with no gaps, one entity per level.
						LevelBottle b =SampleGameApp.this.lstLevelBottle.get(LevelNumber-1);
						int LevelType = b.intLevelType;
						
						// Type 0 and type 3 bottles swallow every touch without reacting; a locked
						// entry was already forced to type 3 while loading.
						if(LevelType ==0 || LevelType ==3) return true;

						if(pSceneTouchEvent.isActionDown()){
							if(!isDown){
								isDown = true;
								this.setScale(1.3f);
							}	
						}else{
							if(pSceneTouchEvent.isActionMove()){
								// Dragging outside the bottle's bounds cancels the press and
								// restores the resting scale, so the later up does nothing.
								if(pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX()+this.getWidth() ){
									if(isDown){
										isDown = false;	
										this.setScale(1.2f);
									}
									return true;
								}
								if(pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY()+this.getHeight() ){
									if(isDown){
										isDown = false;	
										this.setScale(1.2f);	
									}
									return true;
								}
							}else{
								// A level starts only if the press began on this bottle and never
								// left it; an up without a matching down is ignored.
								if(pSceneTouchEvent.isActionUp()){
									if(isDown) {
										isDown = false;	
										this.setScale(1.2f);
									}else{
										return true;
									}
									// These values are copied into finals before posting, so the
									// queued runnables use the bottle's settings as they were at
									// the tap.
									int mBottleCount = this.BottleCount;
									int mBottleTarget = this.BottleTarget;
									String mBottleCurrent = this.BottleCurrent;
									String mBottleMax = this.BottleMax;
									int 	 mKnifeCount = this.KnifeCount;
									SampleGameApp.this.m_intCurrentLevel = intLevelNumber;
									SampleGameApp.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The loading scene is set first; the heavy setup is
											// then queued to the update thread.
											SampleGameApp.this.mEngine.setScene(SampleGameApp.this.mLoadingGameScene);
											try {Thread.sleep(100); } catch (InterruptedException e) {}
											SampleGameApp.this.runOnUpdateThread(new Runnable() {
												@Override
												public void run() {
													// Order matters: old level resources are released
													// before SetGame and InitGame build the new level
													// for the current theme.
													SampleGameApp.this.UnloadLevelResource();
													SampleGameApp.this.SetGame(mBottleCount,mBottleMax,mBottleCurrent,mKnifeCount,mBottleTarget,0);
													SampleGameApp.this.InitGame(SampleGameApp.this.m_intTheme);
													// Level 1 and level 8 open a tutorial scene first
													// and keep the menu flag set; every other level goes
													// straight to the game scene and shows the ad.
													if(SampleGameApp.this.m_intCurrentLevel == 1){
														SampleGameApp.this.InitTutorialScene();
														SampleGameApp.this.isMenuShow = true;
														SampleGameApp.this.mEngine.setScene(SampleGameApp.this.mTutorialScene);
													}else if(SampleGameApp.this.m_intCurrentLevel == 8){
														SampleGameApp.this.InitKnifeTutorialScene();
														SampleGameApp.this.isMenuShow = true;
														SampleGameApp.this.mEngine.setScene(SampleGameApp.this.mTutorialKnifeScene);
													}else{
														SampleGameApp.this.mEngine.setScene(SampleGameApp.this.mScene);
														SampleGameApp.this.isMenuShow = false;
														SampleGameApp.this.ShowAd(true);
													}
												}
											});
										}
									});
								}
							}
						}
						return true;
					}
					
				};
				bottleShape.BottleCount = bottle_count;
				bottleShape.BottleTarget = target_volume;
				bottleShape.BottleCurrent = current_volume;
				bottleShape.BottleMax = max_volume;
				bottleShape.KnifeCount = knife_count;

				// 1.2 is the resting scale; touch handling grows it to 1.3 while pressed and
				// always returns it to 1.2.
				bottleShape.setScale(1.2f);
				
				lstLevelBottle.add(bottleShape);
				mLevelScene.attachChild(bottleShape);
				mLevelScene.registerTouchArea(bottleShape);
			}
		});

		// A read failure is only logged, and the list keeps whatever entities were loaded before
		// it.
		try {
			levelLoader.loadLevelFromAsset(this, "bottle_level.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Loads the random-level templates from bottle_random.lvl, one RandomLevel per entity, in file
	 * order.
	 */
	private void ReadRandomInfo() {
		LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");

		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
			}
		});

		levelLoader.registerEntityLoader("entity", new LevelLoader.IEntityLoader() {
			private int intLineCount = 0;
			private int intNumber = 0;

			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int LevelNumber 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "number");
				final int bottle_count 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "bottle_count");
				final String max_volume 	= SAXUtils.getAttributeOrThrow(pAttributes, "max_volume");
				final String current_volume = SAXUtils.getAttributeOrThrow(pAttributes, "current_volume");
				// Target, move, rating and unlock values are only checked for presence; random
				// levels keep the four difficulty targets instead.
				SAXUtils.getIntAttributeOrThrow(pAttributes, "target_volume");
				final int knife_count 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "knife_count");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "max_move");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "RatingSteps");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "Unlocked");

				final int Easy 			= SAXUtils.getIntAttributeOrThrow(pAttributes, "Easy");
				final int Medium 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "Medium");
				final int Hard 		= SAXUtils.getIntAttributeOrThrow(pAttributes, "Hard");
				final int ExtremelyHard 			= SAXUtils.getIntAttributeOrThrow(pAttributes, "ExtremelyHard");

				final int i = LevelNumber-1;
				
				RandomLevel r = new RandomLevel();
				r.BottleCount = bottle_count;
				r.LevelNumber = LevelNumber;
				r.Max = max_volume;
				r.Current= current_volume;
				r.KnifeCount= knife_count;
				r.EasyTarget= Easy;
				r.MediumTarget = Medium;
				r.HardTarget= Hard;
				r.ExtremelyHardTarget = ExtremelyHard;
				
				lstRandomLevel.add(r);
			}
		});

		try {
			levelLoader.loadLevelFromAsset(this, "bottle_random.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Saved records look like "3,1,1,12|4,0,0,0"; the first one sets index 2 to type 1, success 1
	 * and 12 steps. Every record needs four integers, and the level number must fit the theme
	 * arrays.
	 */
	private void InitLevel_Theme1() {
		String strLevelAttr = this.mDBM.GetLevelTheme1_Info();
		StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		while(tokens.hasMoreTokens()){
			final String LevelAttr = tokens.nextToken();
			if(LevelAttr != ""){
				StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
				int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
				int intType = Integer.parseInt(Attrtokens.nextToken());
				int intSuccess = Integer.parseInt(Attrtokens.nextToken());
				int intStep = Integer.parseInt(Attrtokens.nextToken());
				intLevelType_Theme1[intCurrentLevel-1] = intType;
				intLevelSuccess_Theme1[intCurrentLevel-1] = intSuccess;
				intLevelStepUsed_Theme1[intCurrentLevel-1] = intStep;
			}
		}


		// The bottles are built from the level file only on the first call; later calls reuse
		// them, push in the saved step count, reload their resources and attach them to the scene
		// again.
		if(lstLevelBottle_Theme1.size() == 0){
			ReadLevel_Theme1_Info();	
		}else{
			int intTotalBottle= lstLevelBottle_Theme1.size();

			for(int intLoop= 0;intLoop<intTotalBottle;intLoop++){
				LevelBottle bottle = lstLevelBottle_Theme1.get(intLoop);
				bottle.intStep = intLevelStepUsed_Theme1[intLoop];
				bottle.ReloadResource();
				this.mLevelScene.registerTouchArea(bottle);
				this.mLevelScene.attachChild(bottle);
			}
		}
		// The title sprite is attached on every call, after the bottles.
		this.mLevelScene.attachChild(mSprite_Theme1_Title);
	}

	private void InitLevel_Theme2() {
		String strLevelAttr = this.mDBM.GetLevelTheme2_Info();
		StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		while(tokens.hasMoreTokens()){
			final String LevelAttr = tokens.nextToken();
			if(LevelAttr != ""){
				StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
				int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
				int intType = Integer.parseInt(Attrtokens.nextToken());
				int intSuccess = Integer.parseInt(Attrtokens.nextToken());
				int intStep = Integer.parseInt(Attrtokens.nextToken());
				intLevelType_Theme2[intCurrentLevel-1] = intType;
				intLevelSuccess_Theme2[intCurrentLevel-1] = intSuccess;
				intLevelStepUsed_Theme2[intCurrentLevel-1] = intStep;
			}
		}


		if(lstLevelBottle_Theme2.size() == 0){
			ReadLevel_Theme2_Info();	
		}else{
			int intTotalBottle= lstLevelBottle_Theme2.size();

			for(int intLoop= 0;intLoop<intTotalBottle;intLoop++){
				LevelBottle bottle = lstLevelBottle_Theme2.get(intLoop);
				bottle.intStep = intLevelStepUsed_Theme2[intLoop];
				bottle.ReloadResource();
				this.mLevelScene.registerTouchArea(bottle);
				this.mLevelScene.attachChild(bottle);
			}
		}
		this.mLevelScene.attachChild(mSprite_Theme2_Title);
	}

	private void InitLevel_Theme3() {
		String strLevelAttr = this.mDBM.GetLevelTheme3_Info();
		StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		while(tokens.hasMoreTokens()){
			final String LevelAttr = tokens.nextToken();
			if(LevelAttr != ""){
				StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
				int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
				int intType = Integer.parseInt(Attrtokens.nextToken());
				int intSuccess = Integer.parseInt(Attrtokens.nextToken());
				int intStep = Integer.parseInt(Attrtokens.nextToken());
				intLevelType_Theme3[intCurrentLevel-1] = intType;
				intLevelSuccess_Theme3[intCurrentLevel-1] = intSuccess;
				intLevelStepUsed_Theme3[intCurrentLevel-1] = intStep;
			}
		}


		if(lstLevelBottle_Theme3.size() == 0){
			ReadLevel_Theme3_Info();	
		}else{
			int intTotalBottle= lstLevelBottle_Theme3.size();

			for(int intLoop= 0;intLoop<intTotalBottle;intLoop++){
				LevelBottle bottle = lstLevelBottle_Theme3.get(intLoop);
				bottle.intStep = intLevelStepUsed_Theme3[intLoop];
				bottle.ReloadResource();
				this.mLevelScene.registerTouchArea(bottle);
				this.mLevelScene.attachChild(bottle);
			}
		}
		this.mLevelScene.attachChild(mSprite_Theme3_Title);
	}

	private void InitLevel_Theme4() {
		String strLevelAttr = this.mDBM.GetLevelTheme4_Info();
		StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		while(tokens.hasMoreTokens()){
			final String LevelAttr = tokens.nextToken();
			if(LevelAttr != ""){
				StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
				int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
				int intType = Integer.parseInt(Attrtokens.nextToken());
				int intSuccess = Integer.parseInt(Attrtokens.nextToken());
				int intStep = Integer.parseInt(Attrtokens.nextToken());
				intLevelType_Theme4[intCurrentLevel-1] = intType;
				intLevelSuccess_Theme4[intCurrentLevel-1] = intSuccess;
				intLevelStepUsed_Theme4[intCurrentLevel-1] = intStep;
			}
		}


		if(lstLevelBottle_Theme4.size() == 0){
			ReadLevel_Theme4_Info();	
		}else{
			int intTotalBottle= lstLevelBottle_Theme4.size();

			for(int intLoop= 0;intLoop<intTotalBottle;intLoop++){
				LevelBottle bottle = lstLevelBottle_Theme4.get(intLoop);
				bottle.intStep = intLevelStepUsed_Theme4[intLoop];
				bottle.ReloadResource();
				this.mLevelScene.registerTouchArea(bottle);
				this.mLevelScene.attachChild(bottle);
			}
		}
		this.mLevelScene.attachChild(mSprite_Theme4_Title);
	}

	/**
	 * Same record format as the theme loaders, but for the default level set; no title sprite is
	 * attached here.
	 */
	private void InitLevel() {
		String strLevelAttr = this.mDBM.GetLevelInfo();
		StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");

		tokens.countTokens();
		while(tokens.hasMoreTokens()){
			final String LevelAttr = tokens.nextToken();
			if(LevelAttr != ""){
				StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
				int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
				int intType = Integer.parseInt(Attrtokens.nextToken());
				int intSuccess = Integer.parseInt(Attrtokens.nextToken());
				int intStep = Integer.parseInt(Attrtokens.nextToken());
				intLevelType[intCurrentLevel-1] = intType;
				intLevelSuccess[intCurrentLevel-1] = intSuccess;
				intLevelStepUsed[intCurrentLevel-1] = intStep;
			}
		}


		// Only the step count is refreshed on reused bottles; the types read above reach a bottle
		// only when it is first built.
		if(lstLevelBottle.size() == 0){
			ReadLevelInfo();	
		}else{
			int intTotalBottle= lstLevelBottle.size();

			for(int intLoop= 0;intLoop<intTotalBottle;intLoop++){
				LevelBottle bottle = lstLevelBottle.get(intLoop);
				bottle.intStep = intLevelStepUsed[intLoop];
				bottle.ReloadResource();
				this.mLevelScene.registerTouchArea(bottle);
				this.mLevelScene.attachChild(bottle);
			}
		}
	}

    /**
     * Only creates an empty scene and stores it; nothing is attached here.
     */
    private void CreateLevelSelector() {
		final Scene scene = new Scene();
        mLevelSelectorScene = scene;
	}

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

		this.ThemeClassic_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_classic_200x300.png", 600, 500);

		this.ThemeSlice_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_slice_200x300.png", 0, 500);

		this.ThemeFreeFlow_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_freeflow_200x300.png", 300, 800);

		this.ThemeBoil_TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLevelSelectorTextureAtlas, this, "theme_warehouse_boil.png", 300, 500);

		// Load the texture in memory
		this.getTextureManager().loadTexture(this.mLevelSelectorTextureAtlas);

		// Attached before the icons so it is drawn beneath them.
		this.spriteThemeBK = new Sprite(0, 0, this.ThemeLevelSelectorBK_TextureRegion);

		// background sprite
		this.mLevelSelectorScene.attachChild(this.spriteThemeBK);

		// Theme icons are vertically centred around y = 240; dragging any of them scrolls all four,
		// a tap without dragging picks the theme and opens the level menu
		this.spriteThemeClassic = new Sprite(80, 240 - this.ThemeClassic_TextureRegion.getHeight() / 2 + 15, this.ThemeClassic_TextureRegion) {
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
							spriteThemeClassic.setPosition(spriteThemeClassic.getX() - DistanceX, spriteThemeClassic.getY());
							spriteThemeSlice.setPosition(spriteThemeSlice.getX() - DistanceX, spriteThemeSlice.getY());
							spriteThemeFreeFlow.setPosition(spriteThemeFreeFlow.getX() - DistanceX, spriteThemeFreeFlow.getY());
							spriteThemeBoil.setPosition(spriteThemeBoil.getX() - DistanceX, spriteThemeBoil.getY());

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
							// The theme is stored before MenuAction is called. Classic sets 1,
							// Slice 2, FreeFlow 3, Boil 4.
							m_intTheme = 1;
							MenuAction(7, true);
						}
					}
				}
				// Every event counts as handled, including moves under the threshold.
				return true;
			};
		};

		// Every icon's x and y comes from the Classic region's size, so all four icons are
		// assumed to share it. For a 200x300 region: y = 240 - 150 + 15 = 105, and x is 80, 300,
		// 520 and 740, leaving 20 px gaps.
		this.spriteThemeSlice = new Sprite(this.ThemeClassic_TextureRegion.getWidth() + 80 + 20, 240 - this.ThemeClassic_TextureRegion.getHeight() / 2 + 15, this.ThemeSlice_TextureRegion) {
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
							spriteThemeClassic.setPosition(spriteThemeClassic.getX() - DistanceX, spriteThemeClassic.getY());
							spriteThemeSlice.setPosition(spriteThemeSlice.getX() - DistanceX, spriteThemeSlice.getY());
							spriteThemeFreeFlow.setPosition(spriteThemeFreeFlow.getX() - DistanceX, spriteThemeFreeFlow.getY());
							spriteThemeBoil.setPosition(spriteThemeBoil.getX() - DistanceX, spriteThemeBoil.getY());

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

		this.spriteThemeFreeFlow = new Sprite(this.ThemeClassic_TextureRegion.getWidth() + 80 + this.ThemeClassic_TextureRegion.getWidth() + 40, 240 - this.ThemeClassic_TextureRegion.getHeight() / 2 + 15, this.ThemeFreeFlow_TextureRegion) {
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
							spriteThemeClassic.setPosition(spriteThemeClassic.getX() - DistanceX, spriteThemeClassic.getY());
							spriteThemeSlice.setPosition(spriteThemeSlice.getX() - DistanceX, spriteThemeSlice.getY());
							spriteThemeFreeFlow.setPosition(spriteThemeFreeFlow.getX() - DistanceX, spriteThemeFreeFlow.getY());
							spriteThemeBoil.setPosition(spriteThemeBoil.getX() - DistanceX, spriteThemeBoil.getY());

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

		this.spriteThemeBoil = new Sprite(this.ThemeClassic_TextureRegion.getWidth() + 80 + this.ThemeClassic_TextureRegion.getWidth() + this.ThemeClassic_TextureRegion.getWidth() + 60, 240 - this.ThemeClassic_TextureRegion.getHeight() / 2 + 15, this.ThemeBoil_TextureRegion) {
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
							spriteThemeClassic.setPosition(spriteThemeClassic.getX() - DistanceX, spriteThemeClassic.getY());
							spriteThemeSlice.setPosition(spriteThemeSlice.getX() - DistanceX, spriteThemeSlice.getY());
							spriteThemeFreeFlow.setPosition(spriteThemeFreeFlow.getX() - DistanceX, spriteThemeFreeFlow.getY());
							spriteThemeBoil.setPosition(spriteThemeBoil.getX() - DistanceX, spriteThemeBoil.getY());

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
		mMaxX = this.ThemeClassic_TextureRegion.getWidth() + 80 + this.ThemeClassic_TextureRegion.getWidth() + this.ThemeClassic_TextureRegion.getWidth() + 60 + this.ThemeClassic_TextureRegion.getWidth() + 20;

		this.mLevelSelectorScene.attachChild(this.spriteThemeClassic);
		this.mLevelSelectorScene.attachChild(this.spriteThemeSlice);
		this.mLevelSelectorScene.attachChild(this.spriteThemeFreeFlow);
		this.mLevelSelectorScene.attachChild(this.spriteThemeBoil);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeClassic);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeSlice);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeFreeFlow);
		this.mLevelSelectorScene.registerTouchArea(this.spriteThemeBoil);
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

		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeClassic.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeSlice.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeFreeFlow.getVertexBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.spriteThemeBoil.getVertexBuffer());

		this.mLevelSelectorScene.detachChild(this.spriteThemeClassic);
		this.mLevelSelectorScene.detachChild(this.spriteThemeSlice);
		this.mLevelSelectorScene.detachChild(this.spriteThemeFreeFlow);
		this.mLevelSelectorScene.detachChild(this.spriteThemeBoil);

		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeClassic);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeSlice);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeFreeFlow);
		this.mLevelSelectorScene.unregisterTouchArea(this.spriteThemeBoil);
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
							int intLevelCount = lstRandomLevel.size();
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
							// Queued behind the loading scene above, so the game shows after it
							// however late the update thread runs.
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									mEngine.setScene(mScene);
								}
							});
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
							int intLevelCount = lstRandomLevel.size();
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
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									mEngine.setScene(mScene);
								}
							});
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
							int intLevelCount = lstRandomLevel.size();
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
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									mEngine.setScene(mScene);
								}
							});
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
				+ mDifficulty_Hard_Texture.getWidth() + 60,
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
							int intLevelCount = lstRandomLevel.size();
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
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									mEngine.setScene(mScene);
								}
							});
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
		spriteGrass = new Sprite(0, CAMERA_HEIGHT - grassRegion.getHeight(),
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
		isBoil = false;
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

	/**
	 * Expects every slot of arrSpriteBottleObject, arrKnife, arrGas and
	 * arrChangeableText_CurrentVolume to hold an object, since every loop indexes up to its count.
	 */
	private void ResetGame() {
		for (int intLoop = 0; intLoop < intBottleCount; intLoop++) { 
			arrSpriteBottleObject[intLoop].BottleReset(); 
		}

		isPouring = false; 
		intCurrentMoveCount = 0;

		for (int intLoopKnife = 0; intLoopKnife < intKnifeCount; intLoopKnife++) {
			arrKnife[intLoopKnife].setVisible(true);
		}
		for (int intLoopGas = 0; intLoopGas < intGasCount; intLoopGas++) {
			arrGas[intLoopGas].setVisible(true);
		}

		txtStepTaken.setText("Moved: " + intCurrentMoveCount); 

		// The casts truncate, so 250.7 of 500 shows as "250 ml / 500 ml".
		for (int intLoop = 0; intLoop < intBottleCount; intLoop++)
			arrChangeableText_CurrentVolume[intLoop]
					.setText(((int) arrSpriteBottleObject[intLoop]
							.getCurrentVolume()) + " ml \n / "
							+ (int) arrSpriteBottleObject[intLoop].getMaxVolume()
							+ " ml"); 

		isSlice = false;

		isSuccess = false;
		isBoil = false;
		
		for (int intKnifeLoop = 0; intKnifeLoop < intKnifeCount; intKnifeLoop++) {
			// entityModifier holds only the most recently created pulse, so this detaches that one
			// instance from whichever sprite carries it.
			arrKnife[intKnifeLoop].unregisterEntityModifier(entityModifier);
			// Detaching a ScaleModifier leaves the sprite at whatever scale the pulse had reached,
			// anywhere from 1 to 1.2, so the scale is put back explicitly.
			arrKnife[intKnifeLoop].setScale(1f);
		}
		
		for (int intLoopGas = 0; intLoopGas < intGasCount; intLoopGas++) {
			arrGas[intLoopGas].unregisterEntityModifier(entityModifier);
			arrGas[intLoopGas].setScale(1f);
			
		}

		isSpriteMove = false;
	}

	private void InitGameResource(int Theme) {

		// Must be set before any createFromAsset call, because those calls resolve their file
		// names against it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Every region below has a fixed offset in this single 1024x1024 atlas. A new image needs
		// an offset that does not overlap the regions loaded for the same theme.
		GameSceneTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 
		// Each theme assigns only its own regions. The knife is set only for theme 2, the tap only
		// for 3, and the gas textures only for 4. The others stay unassigned for that run. An
		// unknown theme loads only the setting region.
		switch (Theme) { 

		case 1:
		case 0:
			backgroundRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"background_v3.png", 0, 0);
			DefaultBottleRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_image.png", 0, 500);
			DefaultBottleHolderRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_holder_v3.png", 0, 640);

			break;
		case 2:

			backgroundRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"background_v3.png", 0, 0);
			DefaultBottleRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_image.png", 0, 500);
			textureKnife = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this, "knife.png",
							0, 800);			
			DefaultBottleHolderRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_holder_v3.png", 0, 640);

			break;
		case 3:

			backgroundRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"Theme3_bk.png", 0, 0);
			DefaultBottleRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_image.png", 0, 500);
			DefaultBottleHolderRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_holder_v3.png", 0, 640);
			TapTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					GameSceneTextureAtlas, this, "tap_100x100.png", 0, 900);

			break;
			
		case 4:

			backgroundRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bk_theme_boil.png", 0, 0);
			DefaultBottleRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_image.png", 0, 500);
			textureGas = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this, "gas.png",
							0, 800);
			textureGasBurner = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"gas-action.png", 800, 800);
			DefaultBottleHolderRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(GameSceneTextureAtlas, this,
							"bottle_holder_v3.png", 0, 640);

			break;
			
		default:
			break;
		}

		settingTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(GameSceneTextureAtlas, this, "setting.png",
						810, 0);
		// The atlas is loaded only after every createFromAsset call, so all regions for the theme
		// go up together.
		mEngine.getTextureManager().loadTexture(GameSceneTextureAtlas);

	}

	private void InitBackground() {
		spriteBackground = new Sprite(0, 0, backgroundRegion);
		mScene.attachChild(spriteBackground);
	}

	private void InitTutorialBackground() {
		spriteBackground = new Sprite(0, 0, levelBackground);
		mScene.attachChild(spriteBackground);
		
		// The cloud is attached after the background so it is drawn over it.
		spriteCloud = new Sprite(0, 0, levelCloud);
		mScene.attachChild(spriteCloud);

	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	private void InitTap(){
		spriteTap = new Sprite(8, 110, TapTexture);
		mScene.attachChild(spriteTap);
		
		
	}
	
	private void InitGas() {

		for (int intLoop = 0; intLoop < intGasCount; intLoop++) {

			final int intGasNumber = intLoop;

			// Each burner is shifted by its own width plus a 10 px gap. With a 100 px texture the
			// x positions are 10 and 120.
			int intSpacer = (intLoop * textureGas.getWidth())
					+ intLoop * 10;

			arrGas[intLoop] = new Sprite(intSpacer + 10, 95, textureGas) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					// A used (hidden) one takes no pick.
					if (pSceneTouchEvent.isActionDown() && isVisible()) {
						// isBoil is shared by all burners, so while one is pulsing, a tap on any
						// burner takes the deselect branch.
						if (!isBoil) {
							// Pulse the selected burner until it is tapped again
							entityModifier = new LoopEntityModifier(
									new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});

										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pEntityModifier,
												IEntity pEntity) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													isBoil = false;

												}

											});

										}

									}, 10,

									new LoopEntityModifier.ILoopEntityModifierListener() {

										@Override
										public void onLoopStarted(
												LoopModifier<IEntity> pLoopModifier,
												int pLoop, int pLoopCount) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});

										}

										@Override
										public void onLoopFinished(
												LoopModifier<IEntity> pLoopModifier,
												int pLoop, int pLoopCount) {

											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});
										}

									},
									new SequenceEntityModifier(
											new ScaleModifier(0.2f, 1f, 1.2f),
											new ScaleModifier(0.2f, 1.2f, 1f)));

							intCurrentGasSelected = intGasNumber;
							// The pulse loops 10 times at 0.2 s up and 0.2 s down, so it runs for
							// about 4 seconds before onModifierFinished clears isBoil; a later tap
							// therefore starts a fresh pulse instead of deselecting.
							registerEntityModifier(entityModifier);
							isBoil = true;
						} else {
							arrGas[intCurrentGasSelected].unregisterEntityModifier(entityModifier);
							// Clearing the modifier can stop the pulse part-way, so the scale is
							// restored to 1.
							arrGas[intCurrentGasSelected].setScale(1f);
							intCurrentGasSelected = -1;
							isBoil = false;
						}

					}
					// Every touch event on the burner is consumed, not only ACTION_DOWN.
					return true;
				}

			};

			mScene.attachChild(arrGas[intLoop]);
			mScene.registerTouchArea(arrGas[intLoop]);

		}
	}
	
	private void InitKnife(){
		for (int intLoop = 0; intLoop < intKnifeCount; intLoop++) {

			final int intKnifeNumber = intLoop;

			// Same spacing as the burners. With a 100 px texture the knives sit at x 10 and 120.
			int intSpacer = (intLoop * textureKnife.getWidth())
					+ intLoop * 10;

			arrKnife[intLoop] = new Sprite(intSpacer + 10, 95, textureKnife) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					// A used (hidden) one takes no pick.
					if (pSceneTouchEvent.isActionDown() && isVisible()) {
						// isSlice is shared by all knives, so while one is pulsing, a tap on any
						// knife takes the deselect branch.
						if (!isSlice) {
							// Pulse the selected knife until it is tapped again
							entityModifier = new LoopEntityModifier(
									new IEntityModifier.IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});

										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pEntityModifier,
												IEntity pEntity) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													isSlice = false;

												}

											});

										}

									}, 10,

									new LoopEntityModifier.ILoopEntityModifierListener() {

										@Override
										public void onLoopStarted(
												LoopModifier<IEntity> pLoopModifier,
												int pLoop, int pLoopCount) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});

										}

										@Override
										public void onLoopFinished(
												LoopModifier<IEntity> pLoopModifier,
												int pLoop, int pLoopCount) {

											runOnUiThread(new Runnable() {

												@Override
												public void run() {

												}

											});
										}

									},
									new SequenceEntityModifier(
											new ScaleModifier(0.2f, 1f, 1.2f),
											new ScaleModifier(0.2f, 1.2f, 1f)));

							intCurrentKnifeSelected = intKnifeNumber;
							// Same timing as the burners: 10 loops of 0.4 s give about 4 seconds
							// of pulsing before onModifierFinished clears isSlice.
							registerEntityModifier(entityModifier);
							isSlice = true;
						} else {
							arrKnife[intCurrentKnifeSelected].unregisterEntityModifier(entityModifier);
							arrKnife[intCurrentKnifeSelected].setScale(1f);
							intCurrentKnifeSelected = -1;
							isSlice = false;
						}

					}
					return true;
				}

			};

			mScene.attachChild(arrKnife[intLoop]);
			mScene.registerTouchArea(arrKnife[intLoop]);

		}
	}

	private void InitBottleObjects() {
		for (int intLoop = 0; intLoop < intBottleCount; intLoop++) {
			int intX;
			// A final copy is needed because the anonymous classes below capture the index.
			final int intBottleLoop=intLoop;
			//for the extra space
			int intMinus=0;
			if (m_intTheme==3)
				intMinus=100;
			// Each bottle gets an equal slot of the 800-wide row. With 4 bottles the slot is
			// 800/4=200 and the bottle is centred in it. Theme 3 shrinks the row by 100 for the
			// extra space and shifts every bottle and holder right by that 100, so the slot is
			// 700/4=175.
			int intDividedLength = (CAMERA_WIDTH-intMinus) / intBottleCount;
			intX = (int) (intDividedLength * intBottleLoop+(intDividedLength-DefaultBottleRegion.getWidth()) / 2);
			int intHolderX = (int) (intDividedLength * intBottleLoop+(int)(intDividedLength-DefaultBottleHolderRegion.getWidth()) / 2);
			int intY_Extra=0;
			arrSpriteBottleObject[intBottleLoop] = new SpriteBottle(m_intTheme,this, mEngine,intBottleLoop,0, arrBottle_CurrentVolume[intBottleLoop], arrBottle_MaxVolume[intBottleLoop],intX+intMinus,
					250f+intY_Extra , DefaultBottleRegion) {
				// ===========================================================
				// Fields
				// ===========================================================
				boolean isPressed = false;

				// ===========================================================
				// Methods for/from SuperClass/Interfaces
				// ===========================================================

				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					
					final int intSelectedBottle=getBottleNumber();					
					if (!isSuccess)
					{
					// Every touch event while a knife is selected ends the knife mode, not only a
					// down. The tail below runs for moves and ups too. intCurrentKnifeSelected
					// must be a valid index whenever isSlice is true.
					if (isSlice)
					{
						if (pSceneTouchEvent.isActionDown())
						{							
							X=pSceneTouchEvent.getX();
							Y=pSceneTouchEvent.getY();	
									float XNow=X+50;
									// The cut line runs 100 px wide across the touch, rising 20
									// px. It fades and grows over half a second and is then
									// detached.
									final Line l = new Line(X-50, Y,XNow, Y-20, 5);   
									l.setColor(25 / 255f, 60 / 255f, 70 / 255f, 1);
									
									if (SoundSetting)
									{
										mSliceSound.setVolume(4.0f);
										mSliceSound.play();
									}
								    mScene.attachChild(l);
									// All knives share one pulsing modifier, so every knife is
									// stopped and reset to scale 1.
									for (int intKnife =0; intKnife<intKnifeCount;intKnife++)													
										{										
											arrKnife[intKnife].unregisterEntityModifier(entityModifier);
											arrKnife[intKnife].setScale(1);
										}

								     isSlice=false;
								   	 // A bottle is sliced only once. A second knife on it still
								   	 // draws the cut line and plays the sound, but the knife is
								   	 // not used up.
								   	 if (arrSpriteBottleObject[intSelectedBottle].getSlicedCount()==0)
								   	 {
								     	arrSpriteBottleObject[intSelectedBottle].Slice();
								     	if (arrSpriteBottleObject[intSelectedBottle].getCurrentVolume()>0)
								     	{
											if (SoundSetting)
											{
												mWaterSplashSound.setVolume(4.0f);
												mWaterSplashSound.play();
											}
											// The first 10 drops spread x over -60..59 and the
											// rest over 0..59, so the splash leans right. Drops
											// start 3 px apart along the bottle, halfway down its
											// height.
											for (int intSplash = 0; intSplash<20;intSplash++)
											{												
												int intDrop=new Random().nextInt(4);
												int intRotate=new Random().nextInt(90);																					
												float intX_Location= arrSpriteBottleObject[intSelectedBottle].getX()+ intSplash*3;																								
												float intY_Location=arrSpriteBottleObject[intSelectedBottle].getY()+arrSpriteBottleObject[intSelectedBottle].getHeight()/2;																								
												final Sprite SplashWater=new Sprite(intX_Location,  intY_Location, arrWaterDrops[intDrop]); 
												
												int intX_Temp;
												if (intSplash <10)
													intX_Temp=new Random().nextInt(120)-60;
												else
													intX_Temp=new Random().nextInt(60);
												final int intX=intX_Temp;
												final int intY=new Random().nextInt(70)-35;
												// The Bezier control point is always at or above the
												// start. With intY=20 the control y is -22, and with
												// intY=-20 it is also -22. This gives each drop an
												// upward arc.
												float _intY_Intermediate;
												if (intY > 0)
													_intY_Intermediate=intY*-1.1f;
												else
													_intY_Intermediate=intY*1.1f;
												final float intY_Intemediate=_intY_Intermediate;																
												final ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
												 new IEntityModifierListener() {
												         public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
												                 runOnUiThread(new Runnable(){
												                         @Override
												                         public void run() {
																			
												                         }                               
												                 });
												         }
												         public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
																// The drop's vertex buffer is unloaded when its
																// animation ends. The detach is posted to the update
																// thread so the scene's children are not changed
																// inside the modifier callback.
																BufferObjectManager.getActiveInstance().unloadBufferObject(SplashWater.getVertexBuffer());
												             runOnUpdateThread(new Runnable(){
												                         @Override
												                         public void run() {
																			mScene.detachChild (SplashWater);
																		}});
												         } },							       
												 new AlphaModifier(0.5f, 1.0f, 0.9f),
												 new RotationModifier(0.5f , 0,intRotate),			
												 		new QuadraticBezierMoveModifier(0.5f, intX_Location, intY_Location, intX_Location + intX/2, intY_Location + intY_Intemediate, intX + intX_Location, intY + intY_Location, EaseLinear.getInstance())
														);
												mScene.attachChild(SplashWater);
												SplashWater.registerEntityModifier(SplicedentityModifier);
													
											}	
								     	}
										arrChangeableText_CurrentVolume[intSelectedBottle]
												.setText(Integer.toString((int) arrSpriteBottleObject[intSelectedBottle].getCurrentVolume())+ " ml \n / "
												+ Integer.toString((int) arrSpriteBottleObject[intSelectedBottle ].getMaxVolume())
														+ " ml");
										// The knife is hidden only when it actually sliced, making
										// it single use.
										arrKnife[intCurrentKnifeSelected].setVisible(false);
														
								   	 }		
								   				
											l.registerEntityModifier(new ParallelEntityModifier(new IEntityModifierListener() {
							                 public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							                         runOnUiThread(new Runnable(){
							                                 @Override
							                                 public void run() {
																	
							                                 }                               
							                         });
							                 }
							                 public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
							                         runOnUpdateThread(new Runnable(){
							                                 @Override
							                                 public void run() {
																mScene.detachChild(l);
																	
							                                 }                               
							                         });
							                 }
							         }, 
							         new AlphaModifier(0.5f, 1.0f, 0.3f), 
							         new ScaleModifier(0.5f , 1.0f ,1.2f)        ));  
								}
								
								arrKnife[intCurrentKnifeSelected].unregisterEntityModifier(entityModifier);
								arrKnife[intCurrentKnifeSelected].setScale(1);
								isSlice=false;
								intCurrentKnifeSelected=-1;
							return true;
					}
				
					
					// Like the knife, any touch while a burner is selected ends the burner mode.
					// intCurrentGasSelected must be a valid index whenever isBoil is true.
					if (isBoil)
					{
						if (pSceneTouchEvent.isActionDown())
						{							
							X=pSceneTouchEvent.getX();
							Y=pSceneTouchEvent.getY();	
							for (int intKnife =0; intKnife < intGasCount;intKnife++)													
							{										
								arrGas[intKnife].unregisterEntityModifier(entityModifier);
								arrGas[intKnife].setScale(1);
							}

							isBoil=false;
							
							// Boiling an empty bottle does nothing except deselect the burner. The
							// burner stays visible for later use.
							if (arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume()>0)
							{
								// The burner sprite sits 20 px into the holder and fades from 1 to
								// 0.3 over half a second before it is detached.
								final Sprite boiler=new Sprite(arrBottleHolderSprite[intSelectedBottle ].getX()+20, arrBottleHolderSprite[intSelectedBottle ].getY(), textureGasBurner.getWidth(), textureGasBurner.getHeight(), textureGasBurner);	
								mScene.attachChild(boiler);							
								 boiler.registerEntityModifier(new ParallelEntityModifier(
							                 new IEntityModifierListener() {
							                         public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							                                 runOnUiThread(new Runnable(){
							                                         @Override
							                                         public void run() {
																		

							                                         }                               
							                                 });
							                         }
							                         public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
							                                 runOnUpdateThread(new Runnable(){
							                                         @Override
							                                         public void run() {
							                                        
																		mScene.detachChild(boiler);

							                                         }                               
							                                 });
							                         }
							                 }, 
							                 new AlphaModifier(0.5f , 1.0f ,0.3f)));
								
								if (SoundSetting)
								{
									mBottlePouringSound.setVolume(3.0f);
									mBottlePouringSound.play();
								}
								
								for (int intSplash = 0; intSplash<20;intSplash++)
								{								
									
									int intDrop=new Random().nextInt(4);
									int intRotate=new Random().nextInt(90);
									float intX_Location= arrSpriteBottleObject[intSelectedBottle ].getX()+ 30;				
									float intY_Location= arrSpriteBottleObject[intSelectedBottle ].getY()+ 20;							
									final Sprite SplashWater=new Sprite(intX_Location,  intY_Location, arrWaterDrops[intDrop]);
									
									
									int intX_Temp;
									// The first 10 drops spread x over -30..29 and the rest over
									// 0..29, starting near the top of the bottle.
									if (intSplash <10)
										intX_Temp=new Random().nextInt(60)-30;
									else
										intX_Temp=new Random().nextInt(30);
									final int intX=intX_Temp;
									// intY is always in -90..-21, so the control point is 10%
									// higher than the end point. For example -50 gives -55, and
									// every boil drop rises.
									final int intY=new Random().nextInt(70)-90;
									
									float _intY_Intermediate;
									if (intY > 0)
										_intY_Intermediate=intY*-1.1f;
									else
										_intY_Intermediate=intY*1.1f;
									final float intY_Intemediate=_intY_Intermediate;
									
									final ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
									 new IEntityModifierListener() {
									         public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
									                 runOnUiThread(new Runnable(){
									                         @Override
									                         public void run() {
																
									                         }                               
									                 });
									         }
									         public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
																BufferObjectManager.getActiveInstance().unloadBufferObject(SplashWater.getVertexBuffer());
									             runOnUpdateThread(new Runnable(){
									                         @Override
									                         public void run() {
																mScene.detachChild (SplashWater);
															}});
									         } },							       
									 new AlphaModifier(0.5f, 1.0f, 0.9f),
									 new RotationModifier(0.5f , 0,intRotate),			
											new QuadraticBezierMoveModifier(0.5f, intX_Location, intY_Location, intX_Location + intX/2, intY_Location + intY_Intemediate, intX_Location + intX, intY_Location + intY, EaseLinear.getInstance())
									);
									
									
									
									mScene.attachChild(SplashWater);
									SplashWater.registerEntityModifier(SplicedentityModifier);
									
									
								}

								//always minusing 5 as fixed
								float dblNewVolume=arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume() -5;
								// The volume is clamped at zero, so a bottle holding 3 ends at 0,
								// not -2.
								if (dblNewVolume <0)
									dblNewVolume=0;
								arrSpriteBottleObject[intSelectedBottle ].SetCurrentVolume(dblNewVolume);	
										arrChangeableText_CurrentVolume[intSelectedBottle ]
												.setText(Integer.toString((int) arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume())+ " ml \n / "
												+ Integer.toString((int) arrSpriteBottleObject[intSelectedBottle ].getMaxVolume())
														+ " ml");
								// The burner is hidden only after a boil that took volume.
								arrGas[intCurrentGasSelected].setVisible(false);
									
							}
						}
						arrGas[intCurrentGasSelected].unregisterEntityModifier(entityModifier);
						arrGas[intCurrentGasSelected].setScale(1);
						isBoil=false;
						intCurrentGasSelected=-1;
						
					}
									
					else				
					{		
							if (pSceneTouchEvent.isActionDown()) {
								// A bottle cannot be picked up while a pour is running.
								if (!isPouring)
								{
									isPressed = true;
									isSpriteMove = true;

									//bring the selected bottle to the front
									for (int intBottleLoop = 0; intBottleLoop < intBottleCount; intBottleLoop++) {
										if (intBottleLoop == intSelectedBottle) {
											arrSpriteBottleObject[intBottleLoop].setZIndex(1);
										} else {
											arrSpriteBottleObject[intBottleLoop].setZIndex(0);
										}
									}
									mScene.sortChildren();
	
									final float intCenterX = getWidth() / 2;
									final float intCenterY = getHeight() / 2;
									final float ftX = pSceneTouchEvent.getX()- getX();
									final float ftY = pSceneTouchEvent.getY()- getY();
	
									// Offset of the touch from the bottle centre, in bottle-local
									// coordinates. For example, with the bottle at x=100, width 80
									// and a touch at 150: ftX=50, centre 40, offset 10. The move
									// handler subtracts it again so the same point of the bottle
									// stays under the finger.
									intX_OffSet = ftX - intCenterX;
									intY_OffSet = ftY - intCenterY;
									X_Start = pSceneTouchEvent.getX();
									Y_Start = pSceneTouchEvent.getY();
	
									return true;
								}
							} 							
							else if (pSceneTouchEvent.isActionMove()) {
								
								// Moves only act for the bottle that got the down event.
								if (!isThreadStarted && isPressed) {								
									final float X_Now = pSceneTouchEvent.getX();
									final float Y_Now = pSceneTouchEvent.getY();
									runOnUpdateThread(new Runnable() {
										public void run() {
											// Touch at x=200 gives 200-40-10=150, which is the old
											// 100 plus the 50 the finger moved. The move is posted
											// to the update thread so the sprite is not
											// repositioned while the engine updates the scene.
											setPosition(
													X_Now - getWidth() / 2
															- intX_OffSet,
													Y_Now - getHeight() / 2
															- intY_OffSet);
											// The volume label follows the bottle 50 px left and
											// 140 px up from the touch, less the same offset.
											arrChangeableText_CurrentVolume[intSelectedBottle ]
													.setPosition(
															X_Now
																	- 50
																	- intX_OffSet,
															Y_Now
																	- 70-70
																	- intY_OffSet);
										}
									});
									// Gravity leans toward the drag direction at a fixed 8.8 on
									// each axis. A drag to the right gives x +8.8 and a drag
									// downward gives y -8.8. Equal coordinates count as left or
									// up. Release resets it to (0, 8.8).
									float X_Vector, Y_Vector;
									if (X_Now > X_Start)
										X_Vector = 8.8f;
									else
										X_Vector = -8.8f;
	
									if (Y_Now > Y_Start)
										Y_Vector = -8.8f;
									else
										Y_Vector = 8.8f;
	
									final Vector2 gravity = Vector2Pool.obtain(X_Vector, Y_Vector);
									arrSpriteBottleObject[intSelectedBottle]
											.getPhysicsWorld().setGravity(gravity);
	
									// The pooled vector goes back once the gravity is set, so move
									// events do not keep allocating.
									Vector2Pool.recycle(gravity);
	
									// The next move is compared with this event, not with the
									// first touch, so the direction is per step.
									X_Start = X_Now;
									Y_Start = Y_Now;
	
									// The tap only counts in theme 3 and only while the bottle is
									// not full. isIntersectTap lets one drag start at most one
									// fill thread; it is cleared only on release.
									if (this.collidesWith(spriteTap)
											&& getCurrentVolume() < getMaxVolume() && m_intTheme==3)
									{
										if (!isIntersectTap) {
											SetFullText(false);
						
											intHolder = intSelectedBottle;
											final Runnable SleepWait_Tap = new Runnable() {
												public void run() {
													FillStart(isIntersectTap);
	
												}
											};
	
											// Clearing the bottle intersection makes
											// bottle-to-bottle pouring start over once the tap is
											// left.
											CurrentIntersectedWith = -1;
											isIntersectTap = true;
											new Thread(null, SleepWait_Tap, "MagentoBackground").start();
										}
									}
	
									else if (!isIntersectTap) {									
										for (int intBottleLoop = 0; intBottleLoop < intBottleCount; intBottleLoop++) {
											final int intBottle = intBottleLoop;
											final int intCount = intSelectedBottle;
											if (intBottle != intCount) {
												if (this
														.collidesWith(arrSpriteBottleObject[intBottle] 
																)) {
													// A pour thread starts once per new overlap.
													// Clearing CurrentIntersectedWith when the overlap
													// ends lets re-entering the same bottle start
													// another.
													if (CurrentIntersectedWith != intBottle) {
														SetFullText(false);
														CurrentIntersectedWith = intBottle;
														intHolder = intCount ;
														intTarget = intBottle;
														final Runnable SleepWait = new Runnable() {
															public void run() {
																// The bottle met by this move, not the field intTarget,
																// which a later overlap may already have changed.
																PinStart(intBottle);
															}
														};
														new Thread(null, SleepWait,"MagentoBackground").start();
													}
												} else {
													if (CurrentIntersectedWith == intBottle)
														CurrentIntersectedWith = -1;
												}
											}
										}
									}
								}
							}
							 else if (pSceneTouchEvent.isActionUp())
							{
								// Release clears the drag and tap flags and restores straight-down
								// gravity.
								isPressed = false;
								isIntersectTap=false;
								isSpriteMove = false;
								final Vector2 gravity = Vector2Pool.obtain(0,8.8f);
								arrSpriteBottleObject[intSelectedBottle ]
										.getPhysicsWorld().setGravity(gravity);
	
								Vector2Pool.recycle(gravity);
								CurrentIntersectedWith = -1;						
	
								// The bottle snaps back to its starting spot. Its label goes 70 px
								// above that spot.
								if (!isThreadStarted) {
									final SpriteBottle o = this;
									runOnUpdateThread(new Runnable() {
										public void run() {
											o.SetInitialLocation();
											o.SetFullText(false);										     
											
											arrChangeableText_CurrentVolume[intSelectedBottle ]
													.setPosition(
															o.getInitialLocation().x,
															o.getInitialLocation().y - 70);
											
										}
									});								
								}
							
							// Offsets are cleared so a stale offset cannot carry into the next
							// drag.
							intX_OffSet = 0;
							intY_OffSet = 0;
							isThreadStarted = false;
							}	
						}
					}
				// Touches on a bottle are always reported as handled, including after success.
				return true;
				}};
										
					// The holder sits directly under the bottle, at 240 plus the bottle height,
					// and 20 px right of its centred slot.
					arrBottleHolderSprite[intBottleLoop] = new Sprite(
							intHolderX+20+intMinus, 
							240+arrSpriteBottleObject[intBottleLoop].getHeight()-0,							
							DefaultBottleHolderRegion) {
						
						// The instance initializer stores which bottle this holder belongs to.
						final int intSelectedBottle;		
										{ 
								intSelectedBottle = intBottleLoop; 
								
									}
					@Override
					public boolean onAreaTouched(
							final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						
						// The holder only reacts to a selected burner, so a burner can be applied
						// by tapping a bottle or its holder. The steps match the bottle's burner
						// handling.
						if (!isSuccess)
						{
						if (isBoil)
						{
							if (pSceneTouchEvent.isActionDown())
							{							
								X=pSceneTouchEvent.getX();
								Y=pSceneTouchEvent.getY();	
								for (int intKnife =0; intKnife < intGasCount;intKnife++)													
								{										
									arrGas[intKnife].unregisterEntityModifier(entityModifier);
									arrGas[intKnife].setScale(1);
								}

								isBoil=false;
								
								if (arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume()>0)
								{
									final Sprite boiler=new Sprite(arrBottleHolderSprite[intSelectedBottle ].getX()+20, arrBottleHolderSprite[intSelectedBottle ].getY(), textureGasBurner.getWidth(), textureGasBurner.getHeight(), textureGasBurner);	
									mScene.attachChild(boiler);							
									 boiler.registerEntityModifier(new ParallelEntityModifier(
								                 new IEntityModifierListener() {
								                         public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								                                 runOnUiThread(new Runnable(){
								                                         @Override
								                                         public void run() {
																			

								                                         }                               
								                                 });
								                         }
								                         public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
								                                 runOnUpdateThread(new Runnable(){
								                                         @Override
								                                         public void run() {
								                                        
																			mScene.detachChild(boiler);

								                                         }                               
								                                 });
								                         }
								                 }, 
								                 new AlphaModifier(0.5f , 1.0f ,0.3f)));
									
									if (SoundSetting)
									{
										mBottlePouringSound.setVolume(3.0f);
										mBottlePouringSound.play();
									}
									
									for (int intSplash = 0; intSplash<20;intSplash++)
									{								
										
										int intDrop=new Random().nextInt(4);
										int intRotate=new Random().nextInt(90);
										float intX_Location= arrSpriteBottleObject[intSelectedBottle ].getX()+ 30;				
										float intY_Location= arrSpriteBottleObject[intSelectedBottle ].getY()+ 20;							
										final Sprite SplashWater=new Sprite(intX_Location,  intY_Location, arrWaterDrops[intDrop]);
										
										
										int intX_Temp;
										if (intSplash <10)
											intX_Temp=new Random().nextInt(60)-30;
										else
											intX_Temp=new Random().nextInt(30);
										final int intX=intX_Temp;
										final int intY=new Random().nextInt(70)-90;
										
										float _intY_Intermediate;
										if (intY > 0)
											_intY_Intermediate=intY*-1.1f;
										else
											_intY_Intermediate=intY*1.1f;
										final float intY_Intemediate=_intY_Intermediate;
										
										final ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
										 new IEntityModifierListener() {
										         public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
										                 runOnUiThread(new Runnable(){
										                         @Override
										                         public void run() {
																	
										                         }                               
										                 });
										         }
										         public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
																	BufferObjectManager.getActiveInstance().unloadBufferObject(SplashWater.getVertexBuffer());
										             runOnUpdateThread(new Runnable(){
										                         @Override
										                         public void run() {
																	mScene.detachChild (SplashWater);
																}});
										         } },							       
										 new AlphaModifier(0.5f, 1.0f, 0.9f),
										 new RotationModifier(0.5f , 0,intRotate),			
												new QuadraticBezierMoveModifier(0.5f, intX_Location, intY_Location, intX_Location + intX/2, intY_Location + intY_Intemediate, intX_Location + intX, intY_Location + intY, EaseLinear.getInstance())
										);
										
										
										
										mScene.attachChild(SplashWater);
										SplashWater.registerEntityModifier(SplicedentityModifier);
										
										
									}

									//always minusing 5 as fixed
									float dblNewVolume=arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume() -5;
									if (dblNewVolume <0)
										dblNewVolume=0;
									arrSpriteBottleObject[intSelectedBottle ].SetCurrentVolume(dblNewVolume);	
											arrChangeableText_CurrentVolume[intSelectedBottle ]
													.setText(Integer.toString((int) arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume())+ " ml \n / "
													+ Integer.toString((int) arrSpriteBottleObject[intSelectedBottle ].getMaxVolume())
															+ " ml");
									arrGas[intCurrentGasSelected].setVisible(false);
										
								}
								
							}
							arrGas[intCurrentGasSelected].unregisterEntityModifier(entityModifier);
							arrGas[intCurrentGasSelected].setScale(1);
							isBoil=false;
							intCurrentGasSelected=-1;
						
							
						}
						}
						return true;
						}};
						// The holder is attached before the bottle so that, at equal z index, the
						// bottle draws over it.
						mScene.attachChild(arrBottleHolderSprite[intBottleLoop]);
						mScene.attachChild(arrSpriteBottleObject[intBottleLoop]);
						mScene.registerTouchArea(arrBottleHolderSprite[intBottleLoop]);
						mScene.registerTouchArea(arrSpriteBottleObject[intBottleLoop]);
					}
					
			// With binding on, the area that got the down event keeps getting move and up events
			// after the finger leaves it. The drag relies on this.
			mScene.setTouchAreaBindingEnabled(true);
		}

	

	private void InitSize()
	{	
	}
	
	

	

	private void InitHudText()
	{
		//target
		txtTargetVolume = new ChangeableText(10, 10, this.mStrokeFont,"Target: " + intTargetedVolume + " ml","Target: xxxx ml".length());
		this.mScene.attachChild(txtTargetVolume);
		
		//steps taken
		txtStepTaken = new ChangeableText(10, 50, this.mStrokeFont,"Moved: 0","Moved: xxx".length());
		this.mScene.attachChild(txtStepTaken);
	}
	
	

	
	private void InitText()
	{
			int intY_Extra = 0;

			int intMinus = 0;

			// Only theme 3 changes the layout here, reserving an 80 px strip on the left.
			if (m_intTheme == 3)
			{
				intMinus = 80;
			}

			
			
			for (int intLoop = 0; intLoop < intBottleCount; intLoop++)
			{				
				// Each bottle gets an equal horizontal slot, and its text is centred on the bottle
				// width within that slot. With 4 bottles and no inset, slots are 200 px wide.
				// Theme 3 gives 720 / 4 = 180 px slots, shifted right by 80.
				int intDividedLength = (CAMERA_WIDTH - intMinus) / intBottleCount;
				int intX = intDividedLength*intLoop + (int)((intDividedLength - DefaultBottleRegion.getWidth())/2);

				// Capacity is fixed at 18 characters ("xxxxxxxxxxxxxxx ml"), and the two-line text
				// set below must fit it. For example, "35 ml \n / 50 ml" is 15 characters.
				arrChangeableText_CurrentVolume[intLoop] = new ChangeableText(intX + intMinus, 		
																				170 + intY_Extra,				
																				this.mFont,
																				arrBottle_CurrentVolume[intLoop] + " ml",
																				"xxxxxxxxxxxxxxx ml".length());
				
				// Both volume arrays and this text array must hold at least intBottleCount
				// entries, and DefaultBottleRegion must already be loaded.
				arrChangeableText_CurrentVolume[intLoop].setText(arrBottle_CurrentVolume[intLoop] + " ml \n / " + arrBottle_MaxVolume[intLoop] + " ml");
				mScene.attachChild(arrChangeableText_CurrentVolume[intLoop]);
			}
		
	}

	private void InitIcon()
	{
		SettingIcon =
			new Sprite(CAMERA_WIDTH - settingTextureRegion.getWidth() - 10, 10,settingTextureRegion)
			
		  {
			  //When setting icon touched
			  @Override
			  public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			     {
				  // The icon grows to 1.2 on press as feedback. MenuAction runs only on release.
				  if(pSceneTouchEvent.isActionDown())
				  {
					  this.setScale(1.2f);
				  }
				  else if (pSceneTouchEvent.isActionUp())
                  {
						this.setScale(1.0f);
						
						MenuAction(0,true);

						runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								
							}
						});

                  }					  
				  // Returning true consumes every touch on the icon.
				  return true;
			     }
		  };
		  // The icon moves down to y = 70 when ads are shown, leaving the top strip clear.
		  // Otherwise it stays at y = 10, so the position given in the constructor is always
		  // overridden.
		  if (! mDBM.isAdFree())
		  {
			  SettingIcon.setPosition(CAMERA_WIDTH - settingTextureRegion.getWidth() - 10, 70);
		  }
		  else
		  {
			  SettingIcon.setPosition(CAMERA_WIDTH - settingTextureRegion.getWidth() - 10, 10);
		  }
		  
		 
		  mScene.attachChild(SettingIcon);
		  mScene.registerTouchArea(SettingIcon);
	}
	  	
	  private void InitTutorialHeader()
	  {

	  }

	   private void CreateLoadingGameScene()
	    {

		    this.mLoadingGameScene = new Scene();
		
		    final Sprite background = new Sprite(0, 0, this.levelBackground);
		    this.mLoadingGameScene.attachChild(background);
	
		    // Centred on the 800x480 screen, whose midpoint is (400, 240).
		    final Sprite loadingText = new Sprite(400 - mLoadingGame_TextureRegion.getWidth()/2, 
		    	    													240 - mLoadingGame_TextureRegion.getHeight()/2,
				    													this.mLoadingGame_TextureRegion);

		    this.mLoadingGameScene.attachChild(loadingText);		    
	    }
	    
	    private void CreateLoadingLevelScene()
	    {

		    this.mLoadingLevelScene = new Scene();
		
		    final Sprite background = new Sprite(0, 0, this.levelBackground);
		    this.mLoadingLevelScene.attachChild(background);

		    final Sprite loadingText = new Sprite(400 - mLoadingLevel_TextureRegion.getWidth()/2, 
		    	    													240 - mLoadingLevel_TextureRegion.getHeight()/2,
																		this.mLoadingLevel_TextureRegion);
		    this.mLoadingLevelScene.attachChild(loadingText);	
	    }

	    private void CreateSplashScreen()
	    {
	    	mDeveloperScene = new Scene();
		    mDeveloperScene.setBackground(new ColorBackground(255, 255, 255));

		    final Sprite developerTitle = new Sprite( 400-mDeveloperTitle.getWidth()/2, 
		    											240-mDeveloperTitle.getHeight()/2,
		    											this.mDeveloperTitle);
		    mDeveloperScene.attachChild(developerTitle);
	    }

	    private void CreateTutorialScene()
	    {	    	
	    	mTutorialScene = new Scene();
	    }

	    private void CreateFreeFlowTutorialScene()
	    {
	    	mTutorialFreeFlowScene = new Scene();
	    }
	   
		private void CreateKnifeTutorialScene()
		{
			mTutorialKnifeScene = new Scene();
		}

	    private void CreateBoilTutorialScene()
	    {
	    	mTutorialBoilScene = new Scene();
	    }
	    
	   


	    private void InitBoilTutorialScene()
	    {		
	  		  
	  		  // Binding keeps delivering move and up events to the play button after the finger
	  		  // leaves it, which the isActionMove branch below needs to see the finger leave and
	  		  // cancel the press.
	  		  mTutorialBoilScene.setTouchAreaBindingEnabled(true);
	  		 
	  		  //load title
	 		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	   		  // The step image sits at (0,0) and the title at y = 900 in the same 2048x2048 atlas,
	   		  // so the step image must be at most 900 px tall, or the two regions overlap.
	   		  this.mTutorialTextureAtlas = new BitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	   		  // Each call builds and loads new atlases and overwrites the shared tutorial fields
	   		  // and sprites.
	   		  this.mTutorialTitle_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialTextureAtlas, this, "tutorial_title.png", 0, 900);
	          this.mTutorialStep1_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialTextureAtlas, this, "boil_tutorial_step1.png", 0, 0);
	          this.getTextureManager().loadTexture(this.mTutorialTextureAtlas);
	  		  	  		  
	  		  //load bk
	   		  this.mTutorialBk = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	   		  this.mTutorialBK_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialBk, this, "tutorial_bk2.png", 0, 0);
	          this.getTextureManager().loadTexture(this.mTutorialBk);
	  		  spriteTutorialBk = new Sprite(0,0,this.mTutorialBK_Texture);		
	  		  // Z order runs from background 0, step image 1 and title 2 to play button 3. The
	  		  // attach order below already matches it.
	  		  spriteTutorialBk.setZIndex(0);
	  		  mTutorialBoilScene.attachChild(spriteTutorialBk);			 
	  		  
	  		 //Title
	  		  spriteTutorialTitle = new Sprite(400-mTutorialTitle_Texture.getWidth()/2,0,this.mTutorialTitle_Texture);
			  spriteTutorialTitle.setZIndex(2);

			  //Boiling tutorial step 1
			  spriteKnifeTutorialStep1 = new Sprite(400 - mTutorialStep1_Texture.getWidth()/2,
															          mTutorialTitle_Texture.getHeight() + 0,
															          mTutorialStep1_Texture);
			  spriteKnifeTutorialStep1.setZIndex(1);
			  mTutorialBoilScene.attachChild(spriteKnifeTutorialStep1);

			  mTutorialBoilScene.attachChild(spriteTutorialTitle);
			  
			  // The tip counter restarts whenever a tutorial scene is built.
			  intTipCount = 0;
			  // With a two-column tile sheet, a quarter of the full width is half of one tile,
			  // which centres the button on x = 400. It sits 90 px above the bottom of the 480 px
			  // screen.
			  spriteTutorialPlay = new TiledSprite( 400- (this.mTiled_TutorialPlay.getWidth())/4,
																 CAMERA_HEIGHT - 90,
																 this.mTiled_TutorialPlay)
			  {
				  // isDown mirrors the two-frame button. nextTile is called exactly once per state
				  // change, on press and on cancel or release, so the shown frame stays in step
				  // with the pressed state.
				  boolean isDown = false;
				   @Override
				   public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						   float pTouchAreaLocalX, float pTouchAreaLocalY) 
				   {
				        if (pSceneTouchEvent.isActionDown())
				        {
				        	if (! isDown)
		                    {
	                           isDown = true;
		                       this.nextTile();
		                    }
				        }
				        else if (pSceneTouchEvent.isActionMove())
				        {
				        	// Dragging outside the sprite bounds cancels the press. A later up
				        	// event then finds isDown false and does not leave the tutorial.
				        	if (pSceneTouchEvent.getX()  < this.getX()
				        		|| pSceneTouchEvent.getX() > this.getX() + this.getWidth())
				        	{
				        		if (isDown)
	                            {
		                           isDown = false;
	 	                           this.nextTile();
	                            }	

				        	}
				        	else if (pSceneTouchEvent.getY()  < this.getY()
					        		|| pSceneTouchEvent.getY() > this.getY() + this.getHeight())
					        {
					        	if (isDown)
		                        {
			                       isDown = false;
		 	                       this.nextTile();
	                            }					        	
					        }
				        }
				        else if (pSceneTouchEvent.isActionUp())
				        {							
							// Only a release that follows a press which was never cancelled
							// returns to the game scene.
							if (isDown)
		                    {
		                        isDown = true;					
							    if (isDown)
                                {
	                                isDown = false;
		                            this.nextTile();
		                            
		                            isSpriteMove = false;

	    							// Unloading the tutorial and swapping scenes are deferred to
	    							// the update thread rather than done inside this touch
	    							// callback.
	    							runOnUpdateThread(new Runnable()
	    							{
	    								@Override
	    								public void run()
	    								{	  
	    									UnloadBoilTutorialScene();	    					    	
	    					  		        mEngine.setScene(mScene);
	    								}
	    							});
	    							// Leaving the tutorial clears the menu flag and calls
	    							// ShowAd(true).
	    							isMenuShow = false;
	    							ShowAd(true);		
                                }
		                     }
					      }
				      
				      return true;
				   }
			  };
			  spriteTutorialPlay.setZIndex(3);
			  mTutorialBoilScene.attachChild(spriteTutorialPlay);
			  
			  mTutorialBoilScene.registerTouchArea(spriteTutorialPlay);
	    }
	    
	    
	    private void InitFreeFlowTutorialScene()
	    {		
	  		  
	  		  // Binding keeps delivering move and up events to the play button after the finger
	  		  // leaves it, so the cancel-on-leave logic works.
	  		  mTutorialFreeFlowScene.setTouchAreaBindingEnabled(true);
	  		 
	  		  //load title
	 		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	   		  this.mTutorialTextureAtlas = new BitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	   		  this.mTutorialTitle_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialTextureAtlas, this, "tutorial_title.png", 0, 900);
	          // Same layout as the boil tutorial, with only the step image replaced.
	          this.mTutorialStep1_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialTextureAtlas, this, "freeflow_tutorial.png", 0, 0);
	          this.getTextureManager().loadTexture(this.mTutorialTextureAtlas);
	  		  	  		  
	  		  //load bk
	   		  this.mTutorialBk = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	   		  this.mTutorialBK_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTutorialBk, this, "tutorial_bk2.png", 0, 0);
	          this.getTextureManager().loadTexture(this.mTutorialBk);
	  		  spriteTutorialBk = new Sprite(0,0,this.mTutorialBK_Texture);		
	  		  spriteTutorialBk.setZIndex(0);
	  		  mTutorialFreeFlowScene.attachChild(spriteTutorialBk);			 
	  		  
	  		 //Title
	  		  spriteTutorialTitle = new Sprite(400-mTutorialTitle_Texture.getWidth()/2,0,this.mTutorialTitle_Texture);
			  spriteTutorialTitle.setZIndex(2);

			  //Free flow tutorial image
			  spriteKnifeTutorialStep1 = new Sprite(400 - mTutorialStep1_Texture.getWidth()/2,
															          mTutorialTitle_Texture.getHeight() + 0,
															          mTutorialStep1_Texture);
			  spriteKnifeTutorialStep1.setZIndex(1);
			  mTutorialFreeFlowScene.attachChild(spriteKnifeTutorialStep1);

			  mTutorialFreeFlowScene.attachChild(spriteTutorialTitle);
			  
			  intTipCount = 0;
			  spriteTutorialPlay = new TiledSprite( 400 - (this.mTiled_TutorialPlay.getWidth())/4,
																 CAMERA_HEIGHT - 90,
																 this.mTiled_TutorialPlay)
			  {
				  boolean isDown = false;
				   @Override
				   public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						   float pTouchAreaLocalX, float pTouchAreaLocalY) 
				   {
				        if (pSceneTouchEvent.isActionDown())
				        {
				        	if (! isDown)
		                    {
	                           isDown = true;
		                       this.nextTile();

				        	}
				        }
				        else if (pSceneTouchEvent.isActionMove())
				        {
				        	if (pSceneTouchEvent.getX()  < this.getX()
				        		|| pSceneTouchEvent.getX() > this.getX() + this.getWidth())
				        	{
				        		if (isDown)
	                            {
		                           isDown = false;
	 	                           this.nextTile();
	                            }	

				        	}
				        	else if (pSceneTouchEvent.getY()  < this.getY()
					        		|| pSceneTouchEvent.getY() > this.getY() + this.getHeight())
					        {
					        	if (isDown)
		                        {
			                       isDown = false;
		 	                       this.nextTile();
	                            }					        	
					        }
				        }
				        else if (pSceneTouchEvent.isActionUp())
				        {							
							if (isDown)
		                    {
		                        isDown = true;					
							    if (isDown)
                                {
	                                isDown = false;
		                            this.nextTile();
		                            
		                            isSpriteMove = false;

	    							runOnUpdateThread(new Runnable()
	    							{
	    								@Override
	    								public void run()
	    								{	  
	    									UnloadFreeFlowTutorialScene();	    					    	
	    					  		        mEngine.setScene(mScene);
	    								}
	    							});
	    							isMenuShow = false;
	    							ShowAd(true);		
                                }
		                     }
					      }
				      
				      return true;
				   }
			  };
			  spriteTutorialPlay.setZIndex(3);
			  mTutorialFreeFlowScene.attachChild(spriteTutorialPlay);
			  
			  mTutorialFreeFlowScene.registerTouchArea(spriteTutorialPlay);
	    }

    /**
     * Builds the knife tutorial into mTutorialKnifeScene, which must already exist.
     * mTiled_TutorialPlay, mTiled_TutorialNext and mTiled_TutorialPrevious must be loaded before
     * this runs, since the buttons are built from them. On return only step 1 is visible and
     * intTipCount is 0.
     */
    private void InitKnifeTutorialScene() {
        mTutorialKnifeScene.setTouchAreaBindingEnabled(true);

        // The base path applies to every later createFromAsset call, so the asset names below are
        // looked up under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // The title and all four steps share this atlas at fixed offsets: (0,0), (710,0), (0,500),
        // (0,900) and (0,1500). Each image must fit its slot without overlapping another, so
        // resizing an image may mean moving these offsets.
        mTutorialTextureAtlas = new BitmapTextureAtlas(2048, 2048,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mTutorialTitle_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_title.png", 0, 900);

        mTutorialStep1_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step1.png", 0, 0);
        mTutorialStep2_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step2.png", 710, 0);
        mTutorialStep3_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step3.png", 0, 500);
        mTutorialStep4_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step4.png", 0, 1500);

        // Loaded only after every region is placed, so the upload includes all five images.
        this.getTextureManager().loadTexture(mTutorialTextureAtlas);

        mTutorialBk = new BitmapTextureAtlas(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mTutorialBK_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialBk, this, "tutorial_bk2.png", 0, 0);

        this.getTextureManager().loadTexture(mTutorialBk);

        // The background is attached first and has the lowest z-index, so it stays behind
        // everything else.
        spriteTutorialBk = new Sprite(0, 0, mTutorialBK_Texture);
        spriteTutorialBk.setZIndex(0);

        mTutorialKnifeScene.attachChild(spriteTutorialBk);

        // Centres the sprite on x = 400. For example, a 300-wide title starts at x = 250.
        spriteTutorialTitle = new Sprite(400
                - mTutorialTitle_Texture.getWidth() / 2, 0,
                mTutorialTitle_Texture);
        // The z-indexes rank background 0, steps 1 to 4, title 5 and Play 7. They only affect
        // drawing order once the scene sorts its children.
        spriteTutorialTitle.setZIndex(5);

        // Steps sit directly under the title, so y equals the title height. Steps 3 and 4 use 10
        // pixels less.
        spriteKnifeTutorialStep1 = new Sprite(400
                - mTutorialStep1_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() + 0, mTutorialStep1_Texture);
        spriteKnifeTutorialStep1.setZIndex(1);

        spriteKnifeTutorialStep2 = new Sprite(400
                - mTutorialStep2_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() + 0, mTutorialStep2_Texture);
        spriteKnifeTutorialStep2.setZIndex(2);
        // Only step 1 starts visible, matching intTipCount = 0 below.
        spriteKnifeTutorialStep2.setVisible(false);

        spriteKnifeTutorialStep3 = new Sprite(400
                - mTutorialStep3_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() - 10, mTutorialStep3_Texture);
        spriteKnifeTutorialStep3.setZIndex(3);
        spriteKnifeTutorialStep3.setVisible(false);

        spriteKnifeTutorialStep4 = new Sprite(400
                - mTutorialStep4_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() - 10, mTutorialStep4_Texture);
        spriteKnifeTutorialStep4.setZIndex(4);
        spriteKnifeTutorialStep4.setVisible(false);

        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep1);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep2);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep3);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep4);

        mTutorialKnifeScene.attachChild(spriteTutorialTitle);

        // intTipCount is the step being shown, from 0 to 3. It must always agree with which step
        // sprite is visible.
        intTipCount = 0;

        // The x offset uses a quarter of the tiled region's width. If the region holds two tiles
        // in a row, that is half of one tile, which centres the button on x = 400. The y is 480 -
        // 90 = 390.
        spriteTutorialPlay = new TiledSprite(400
                - this.mTiled_TutorialPlay.getWidth() / 4,
                480f - 90f, this.mTiled_TutorialPlay) {
            // Each button keeps its own press state. Every change to isDown is paired with exactly
            // one nextTile() call, so the pressed and normal tiles stay in step with it.
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    // Dragging outside the sprite's bounds cancels the press. The later finger-up
                    // then finds isDown false and does nothing.
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();
                            isSpriteMove = false;
                            // The unload and the scene switch are posted to the update thread
                            // rather than run inside this touch callback, which is still handling
                            // this scene's touch area. ShowAd and the flag below run at once,
                            // before the posted work.
                            runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    UnloadKnifeTutorialScene();
                                    mEngine.setScene(mScene);
                                }
                            });

                            isMenuShow = false;
                            ShowAd(true);
                        }

                    }

                }

                // Returning true marks every touch on this button as handled, including ones that
                // change nothing.
                return true;

            }
        };

        // Next is placed from step 1's bounds: 50 pixels in from its right edge and 60 up from its
        // bottom.
        spriteTutorialNext = new TiledSprite(spriteKnifeTutorialStep1.getX()
                + spriteKnifeTutorialStep1.getWidth() - 50,
                spriteKnifeTutorialStep1.getY()
                        + spriteKnifeTutorialStep1.getHeight() - 60,
                mTiled_TutorialNext) {
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();

                            // Next moves forward 0→1→2→3. At 3 it hides itself, and the guard
                            // makes any further release a no-op. Previous is shown once the user
                            // is past step 0.
                            if (intTipCount < 3) {

                                switch (intTipCount) {
                                case 0:

                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(true);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialPrevious.setVisible(true);
                                    intTipCount = 1;
                                    break;
                                case 1:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(true);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialPrevious.setVisible(true);
                                    intTipCount = 2;
                                    break;
                                case 2:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(true);

                                    spriteTutorialPrevious.setVisible(true);

                                    this.setVisible(false);

                                    intTipCount = 3;
                                    break;

                                }

                            }

                        }

                    }

                }

                return true;

            }
        };

        // Previous is placed 45 pixels left of step 1, on the same row as Next.
        spriteTutorialPrevious = new TiledSprite(spriteKnifeTutorialStep1
                .getX() - 45, spriteKnifeTutorialStep1.getY()
                + spriteKnifeTutorialStep1.getHeight() - 60,
                mTiled_TutorialPrevious) {
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();

                            // Previous moves back 3→2→1→0 and shows Next again. On reaching 0 it
                            // hides itself, so it cannot be pressed at step 0.
                            if (intTipCount > 0) {
                                switch (intTipCount) {
                                case 1:

                                    spriteKnifeTutorialStep1.setVisible(true);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    this.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 0;
                                    break;
                                case 2:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(true);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 1;
                                    break;
                                case 3:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(true);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 2;
                                    break;

                                }

                            }

                        }

                    }

                }

                return true;

            }
        };

        spriteTutorialPlay.setZIndex(7);

        mTutorialKnifeScene.attachChild(spriteTutorialPlay);
        spriteTutorialPrevious.setVisible(false);
        mTutorialKnifeScene.attachChild(spriteTutorialNext);
        mTutorialKnifeScene.attachChild(spriteTutorialPrevious);

        mTutorialKnifeScene.registerTouchArea(spriteTutorialPlay);
        mTutorialKnifeScene.registerTouchArea(spriteTutorialNext);
        mTutorialKnifeScene.registerTouchArea(spriteTutorialPrevious);
    }

   
    /**
     * Expects spriteTutorialBk, spriteKnifeTutorialStep1, spriteTutorialTitle and
     * spriteTutorialPlay to be non-null. Each vertex buffer is read through its field before the
     * field is cleared. Afterwards every tutorial sprite field is null, so the sprites must be
     * rebuilt before any further use.
     */
    private void UnloadBoilTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialBk.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialBk);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteKnifeTutorialStep1);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialTitle.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialTitle);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialPlay.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialPlay);
        mTutorialBoilScene.unregisterTouchArea(spriteTutorialPlay);

        // Once these fields are null, a second unload call would fail when it reads
        // getVertexBuffer() on them.
        spriteTutorialBk = null;

        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;

        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        // Both atlases are unloaded only after the sprites that draw from them are detached. The
        // texture region fields still point into these unloaded atlases.
        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        // This is only a request for garbage collection; the JVM may ignore it.
        System.gc();
    }

    /**
     * Same sequence as the boil unload, applied to mTutorialFreeFlowScene, with the same non-null
     * preconditions.
     */
    private void UnloadFreeFlowTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialBk.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialBk);
        
        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteKnifeTutorialStep1);
        
        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialTitle.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialTitle);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialPlay.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialPlay);
        mTutorialFreeFlowScene.unregisterTouchArea(spriteTutorialPlay);

        spriteTutorialBk = null;
        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;
        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        System.gc();

    }

    /**
     * Requires all nine tutorial sprites to be non-null. It is reached from the Play button's
     * posted runnable before the scene switches back to mScene.
     */
    private void UnloadKnifeTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialBk.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialBk);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep1);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep2.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep2);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep3.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep3);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep4.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep4);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialTitle.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialTitle);

        // Next, Play and Previous have their buffers unloaded here and again below.
        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialNext.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPlay.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPrevious.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialPrevious);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialNext.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPlay.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPrevious.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialPrevious);

        // Clearing the fields comes last, because every step above reads the sprites through them.
        spriteTutorialBk = null;
        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;
        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        System.gc();

    }

    /**
     * Builds the tutorial on the existing mTutorialScene, which must already be non-null.
     * mTiled_TutorialPlay, mTiled_TutorialNext and mTiled_TutorialPrevious must already be loaded,
     * because they are read here.
     */
    private void InitTutorialScene() {

        mTutorialScene.setTouchAreaBindingEnabled(true);

        final int TOURIAL_TEXTUREATLAS_WIDTH = 2048;
        final int TOURIAL_TEXTUREATLAS_HEIGHT = 1024;

        final int TOURIAL_BK_TEXTUREATLAS_WIDTH = 1024;
        final int TOURIAL_BK_TEXTUREATLAS_HEIGHT = 1024;

        // Must run before any createFromAsset call, since asset names below are relative to
        // "gfx/".
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // Packing assumes no overlap in this 2048x1024 atlas. Step 1 sits at (0,0) and must be at
        // most 710 wide and under 500 tall. Step 2 starts at x 710. Step 3 at y 500 must be under
        // 400 tall. The title at y 900 must be at most 124 tall.
        mTutorialTextureAtlas = new BitmapTextureAtlas(
                TOURIAL_TEXTUREATLAS_WIDTH, TOURIAL_TEXTUREATLAS_HEIGHT,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTutorialTitle_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_title.png", 0, 900);
        mTutorialStep1_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_step1.png", 0, 0);
        mTutorialStep2_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_step2.png", 710, 0);
        mTutorialStep3_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_step3.png", 0, 500);

        // Loaded only after all four regions are placed, so the uploaded atlas holds every image.
        this.getTextureManager().loadTexture(mTutorialTextureAtlas);

        mTutorialBk = new BitmapTextureAtlas(TOURIAL_BK_TEXTUREATLAS_WIDTH,
                TOURIAL_BK_TEXTUREATLAS_HEIGHT,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mTutorialBK_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialBk, this, "tutorial_bk2.png", 0, 0);

        this.getTextureManager().loadTexture(mTutorialBk);

        spriteTutorialBk = new Sprite(0, 0, mTutorialBK_Texture);

        spriteTutorialBk.setZIndex(0);
        mTutorialScene.attachChild(spriteTutorialBk);

        // Title
        spriteTutorialTitle = new Sprite(400
                - (mTutorialTitle_Texture.getWidth() / 2), 0,
                mTutorialTitle_Texture);
        spriteTutorialTitle.setZIndex(4);

        // Step 1
        spriteTutorialStep1 = new Sprite((400
                - (mTutorialStep1_Texture.getWidth() / 2)), 0
                + mTutorialTitle_Texture.getHeight(), mTutorialStep1_Texture);
        spriteTutorialStep1.setZIndex(1);

        // Step 2
        spriteTutorialStep2 = new Sprite((400
                - (mTutorialStep2_Texture.getWidth() / 2)), 0
                + mTutorialTitle_Texture.getHeight(), mTutorialStep2_Texture);
        spriteTutorialStep2.setZIndex(2);
        spriteTutorialStep2.setVisible(false);

        // Step 3
        spriteTutorialStep3 = new Sprite((400
                - (mTutorialStep3_Texture.getWidth() / 2)),
                mTutorialTitle_Texture.getHeight() - 10, mTutorialStep3_Texture);
        spriteTutorialStep3.setZIndex(3);
        spriteTutorialStep3.setVisible(false);

        // Nothing sorts this scene, so it draws in attach order: background, steps, title, Play,
        // then Next and Previous.
        mTutorialScene.attachChild(spriteTutorialStep1);
        mTutorialScene.attachChild(spriteTutorialStep2);
        mTutorialScene.attachChild(spriteTutorialStep3);
        mTutorialScene.attachChild(spriteTutorialTitle);

        // Resets so that every fresh build starts on step 1, whatever state a previous tutorial
        // was left in.
        intTipCount = 0;

        // A tiled region's width spans both tiles, so width/4 is half of one tile. For a 200-wide
        // region that is 400 - 50 = 350, centring a 100-wide tile on x 400.
        spriteTutorialPlay = new TiledSprite(400
                - (mTiled_TutorialPlay.getWidth() / 4), CAMERA_HEIGHT - 90,
                mTiled_TutorialPlay) {
            // Switches the tile while the button is pressed
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // isDown makes nextTile fire once per press, so the button flips to its pressed
                // tile and back exactly once.
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        this.nextTile();
                    }
                } else if (pSceneTouchEvent.isActionMove()) {
                    // Sliding outside the button's bounds releases it early. The later up event
                    // then finds isDown false and triggers nothing, so the press is cancelled.
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || (pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || (pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                            isSpriteMove = false;
                            // The scene swap and unloading run on the update thread, so sprites
                            // and buffers are not removed while the engine is updating or drawing
                            // this scene.
                            runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    UnloadTutorialScene();
                                    mEngine.setScene(mScene);
                                }
                            });

                            // Enable ad on game screen
                            isMenuShow = false;
                            ShowAd(true);
                        }
                    }
                }

                return true;
            }
        };

        // Placed from step 1's bounds: 50 px in from its right edge and 60 px up from its bottom.
        spriteTutorialNext = new TiledSprite(spriteTutorialStep1.getX()
                + spriteTutorialStep1.getWidth() - 50,
                spriteTutorialStep1.getY() + spriteTutorialStep1.getHeight()
                        - 60, mTiled_TutorialNext) {
            // Switches the tile while the button is pressed
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        this.nextTile();
                    }
                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || (pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || (pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                            // Keeps the count from going past 2 if a press arrives on the last
                            // step.
                            if (intTipCount < 2) {
                                switch (intTipCount) {
                                case 0:

                                    // Tips 0 to 1----------------------

                                    spriteTutorialStep1.setVisible(false);
                                    spriteTutorialStep2.setVisible(true);
                                    spriteTutorialStep3.setVisible(false);
                                    spriteTutorialPrevious.setVisible(true);
                                    intTipCount = 1;

                                    // ---------------------------------
                                    break;

                                case 1:
                                    // Tips 1 to 2----------------------

                                    spriteTutorialStep1.setVisible(false);
                                    spriteTutorialStep2.setVisible(false);
                                    spriteTutorialStep3.setVisible(true);
                                    spriteTutorialPrevious.setVisible(true);
                                    // On the last step Next hides itself. Previous shows it again
                                    // when stepping back.
                                    this.setVisible(false);
                                    intTipCount = 2;

                                    // ---------------------------------

                                    break;

                                default:
                                    break;
                                }
                            }
                        }
                    }
                }

                return true;
            }
        };

        // Sits 45 px left of step 1, level with the Next button.
        spriteTutorialPrevious = new TiledSprite(spriteTutorialStep1.getX()
                - 45,
                spriteTutorialStep1.getY() + spriteTutorialStep1.getHeight()
                        - 60, mTiled_TutorialPrevious) {
            // Switches the tile while the button is pressed
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        this.nextTile();
                    }
                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || (pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || (pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    }
                } else if (pSceneTouchEvent.isActionUp()) {

                    if (isDown == true) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();

                            // The lower bound mirrors Next: a press on step 0 changes nothing.
                            if (intTipCount > 0) {
                                switch (intTipCount) {
                                case 1:
                                    // Tips 1 to 0----------------------

                                    spriteTutorialStep1.setVisible(true);
                                    spriteTutorialStep2.setVisible(false);
                                    spriteTutorialStep3.setVisible(false);
                                    // On the first step Previous hides itself. Next shows it again
                                    // when moving forward.
                                    this.setVisible(false);
                                    spriteTutorialNext.setVisible(true);
                                    intTipCount = 0;

                                    // ---------------------------------
                                    break;

                                case 2:
                                    // Tips 2 to 1----------------------

                                    spriteTutorialStep1.setVisible(false);
                                    spriteTutorialStep2.setVisible(true);
                                    spriteTutorialStep3.setVisible(false);
                                    spriteTutorialNext.setVisible(true);
                                    intTipCount = 1;

                                    // ---------------------------------

                                    break;

                                default:
                                    break;
                                }
                            }
                        }
                    }
                }

                return true;
            }
        };

        spriteTutorialPlay.setZIndex(6);
        mTutorialScene.attachChild(spriteTutorialPlay);
        spriteTutorialPrevious.setVisible(false);
        mTutorialScene.attachChild(spriteTutorialNext);
        mTutorialScene.attachChild(spriteTutorialPrevious);

        // Only the default branch exists, so Play, Next and Previous are registered whatever
        // intTipCount holds.
        switch (intTipCount) {
        default:
            mTutorialScene.registerTouchArea(spriteTutorialPlay);
            mTutorialScene.registerTouchArea(spriteTutorialNext);
            mTutorialScene.registerTouchArea(spriteTutorialPrevious);
            break;
        }

    }

    /**
     * Runs on the update thread from the Play button. Afterwards every tutorial sprite field is
     * null, so InitTutorialScene must run again before the tutorial is shown again. A second call
     * without it would throw a NullPointerException.
     */
    private void UnloadTutorialScene() {
        // Main Tutorial
        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialBk.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialBk);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialStep1.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialStep1);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialStep2.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialStep2);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialStep3.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialStep3);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialTitle.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialTitle);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialNext.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialPlay.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialPrevious.getVertexBuffer());
        mTutorialScene.detachChild(this.spriteTutorialPrevious);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialNext.getVertexBuffer());
        mTutorialScene.unregisterTouchArea(this.spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialPlay.getVertexBuffer());
        mTutorialScene.unregisterTouchArea(this.spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                this.spriteTutorialPrevious.getVertexBuffer());
        mTutorialScene.unregisterTouchArea(this.spriteTutorialPrevious);

        spriteTutorialBk = null;
        spriteTutorialStep1 = null;
        spriteTutorialStep3 = null;
        spriteTutorialStep2 = null;
        spriteTutorialTitle = null;
        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;
        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        // Textures are unloaded only after every sprite using them has been detached, so nothing
        // is left drawing from a freed atlas.
        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        System.gc();

    }


    /**
     * Needs levelBackground, mComingSoon_TextureRegion and mTiled_MainMenuMenu to be loaded
     * already. Each call replaces mComingSoonScene with a new scene.
     */
    private void CreateComingSoonScene() {
        // Initialize the new scene
        mComingSoonScene = new Scene();

        mComingSoonScene.setTouchAreaBindingEnabled(true);

        // Set the background
        mComingSoonScene.attachChild(new Sprite(0, 0, levelBackground));

        // Create and center text
        final Sprite txtComingSoon = new Sprite(
                400 - (mComingSoon_TextureRegion.getWidth() / 2),
                240 - (mComingSoon_TextureRegion.getHeight() / 2) - 100,
                mComingSoon_TextureRegion);

        // Attach the text to the scene
        mComingSoonScene.attachChild(txtComingSoon);

        // Create the main menu button
        final TiledSprite btnMainMenu = new TiledSprite(
                400 - (mTiled_MainMenuMenu.getWidth() / 4),
                txtComingSoon.getY() + txtComingSoon.getHeight() + 20,
                mTiled_MainMenuMenu) {

            // Switches the tile while the button is pressed
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        this.nextTile();
                    }
                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || (pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || (pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight()))) {
                        if (isDown == true) {
                            isDown = false;
                            this.nextTile();
                        }
                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    // The scene switches only when a press ends on the button. A drag that left
                    // its bounds has already cleared isDown.
                    if (isDown == true) {
                        isDown = false;
                        this.nextTile();
                        mEngine.setScene(mMainScene);
                    }
                }
                return true;
            }
        };

        mComingSoonScene.attachChild(btnMainMenu);
        // Without registration the button is drawn but never receives onAreaTouched.
        mComingSoonScene.registerTouchArea(btnMainMenu);
    }
	
	
	private void CreateMainScene()
	{
		this.mMainScene = new Scene();
		
		/*----------------BACKGROUND LAYER----------------*/		
		final Scene scene = this.mMainScene;
		// The parallax value grows by 5 per second. Only the cloud layer has a nonzero factor
		// (-5), so it alone drifts; factor-0 layers stay put.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0,this.MainbackgroundRegion)));
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5.0f, new Sprite(0, 0, this.MainCloudRegion)));
        // Y = 480 - height bottom-aligns the grass in a 480-pixel-high scene.
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, CAMERA_HEIGHT - grassRegion.getHeight(), this.grassRegion)));	       
        
                
        /*----------------Create Wall----------------*/    
		
        final int wallThickness = 5;        
        // Downward earth gravity; false disallows body sleeping. The gravity is replaced further
        // down.
        this.mMainScene_Physics = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
        // Density 0, elasticity 0.5, friction 0.5. This fixture is shared by the walls and the
        // water circles.
        final FixtureDef MainScene_wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
        
		scene.setBackground(autoParallaxBackground);    
        scene.attachChild(new Sprite(400 - (this.MainTitleRegion.getWidth() / 2), -10, this.MainTitleRegion));
        scene.attachChild(new Sprite(0, CAMERA_HEIGHT - grassRegion.getHeight(), this.grassRegion));
                
        Sprite Bottle = new Sprite(560, 300, MainBottleRegion);        
        Shape ground = new Rectangle(0, Bottle.getHeight() - wallThickness - 10, Bottle.getWidth(), 2);
        Shape Roof = new Rectangle(0, 32, Bottle.getWidth(), 2);
        Shape left = new Rectangle(9,0,2,Bottle.getHeight());
        Shape right = new Rectangle(Bottle.getWidth()-11,0,2,Bottle.getHeight());
                
			//Temp colour for Bottle
			ground.setColor(0, 0, 255, 0);
			Roof.setColor(0, 0, 255,0);
			left.setColor(255, 0, 255,0);
			right.setColor(255, 0, 255,0);		
			
       	 	//BACKGROUND Physics
       	 	PhysicsFactory.createBoxBody(this.mMainScene_Physics, ground, BodyDef.BodyType.StaticBody, MainScene_wallFixtureDef);
       	 	PhysicsFactory.createBoxBody(this.mMainScene_Physics, Roof, BodyDef.BodyType.StaticBody, MainScene_wallFixtureDef);
       	 	PhysicsFactory.createBoxBody(this.mMainScene_Physics, left, BodyDef.BodyType.StaticBody, MainScene_wallFixtureDef);
       	 	PhysicsFactory.createBoxBody(this.mMainScene_Physics, right, BodyDef.BodyType.StaticBody, MainScene_wallFixtureDef);  
       	 			
        	Bottle.attachChild(ground);
        	Bottle.attachChild(Roof);
        	Bottle.attachChild(left);
        	Bottle.attachChild(right);
        	
	         for( int intWaterLoop = 0 ; intWaterLoop < 50 ; intWaterLoop++)
	         {		        					
	 			// All 50 bodies start at the same point; the solver pushes them apart over the
	 			// first steps.
	 			float intPositionX=35;
	 			float intPositionY=(35);

	 			Sprite face = new Sprite(intPositionX,intPositionY, this.waterTextureRegion);        		        
			    face.setAlpha(0.9f);
			    
			    // This rectangle is never attached, so its colour never shows; only its geometry
			    // is used. Its centre is 42 + (w - 14) / 2 = 35 + w / 2, the same centre as the
			    // face sprite at (35, 35), and its circle radius is 7 px less than half the
			    // texture width.
			    Shape SmallerCirle = new Rectangle(42,42,waterTextureRegion.getWidth()-14,waterTextureRegion.getHeight()-14);
				SmallerCirle.setColor(255, 0, 0);				
				Body body = PhysicsFactory.createCircleBody(this.mMainScene_Physics, SmallerCirle, BodyDef.BodyType.DynamicBody, MainScene_wallFixtureDef);
				
			    
			    Bottle.attachChild(face);        		        	
			    // The face takes both position and rotation from its body on every update.
			    this.mMainScene_Physics.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));
	         }		         		
			
	         // Attached after the water, so the bottle image is drawn over it.
	         Bottle.attachChild(new Sprite(0, 0, MainBottleRegion));	         
	         
	         // Tilts the bottle and everything inside it by 8 degrees.
	         Bottle.setRotation(8);
	         
	         // Diagonal gravity (8, 8) replaces the earth gravity set above.
	         final Vector2 gravity = Vector2Pool.obtain(8, 8);
	 		 this.mMainScene_Physics.setGravity(gravity);
	 		 Vector2Pool.recycle(gravity);	
	 		 
	 		 
	 		 // A random angle in -8..7.
	 		 intMainScene_rotate = new Random().nextInt(16) - 8;
	 		 
	 		 
			scene.attachChild(Bottle);		
			// The physics world steps only while this scene is updated.
			scene.registerUpdateHandler(this.mMainScene_Physics);		
		
		
		
		
		// Attached after the bottle, so this grass is drawn in front of it.
		scene.attachChild(new Sprite(-10, CAMERA_HEIGHT - grassRegion.getHeight() + 10, this.grassRegion));		
		// With binding enabled, MOVE and UP events keep going to the area that got the DOWN, even
		// outside it. That is what lets the ACTION_MOVE branches below see the finger leave and
		// cancel the press.
		scene.setTouchAreaBindingEnabled(true);

		// ===========================================================
		// Buttons
		// ===========================================================

		//X position of the menu buttons
		final float intX = 400 - (this.mTiled_RandomGameMenu.getWidth()/4);		
		
		
		// Every button follows the same rule: DOWN arms the press and shows feedback, and UP fires
		// only if still armed. Moving outside the bounds disarms it and undoes the feedback, so
		// the action runs only for a press that both starts and ends on the button.
		spriteInfo = new Sprite(10,270,mInfo){
			
			boolean isDown = false;
			
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  if(!isDown){	
			        		  isDown = true;
			        		  this.setScale(1.1f);			        		  
			        	  }			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		  this.setScale(1);
			        	  		  
			        	  		  // z 0 plus the sort places the darkening rectangle behind the
			        	  		  // about scene's own children.
			        	  		  mAboutScene.attachChild(DarkenRect);
			        	  		  DarkenRect.setZIndex(0);
			        	  		  mAboutScene.sortChildren();			        	  		  
			        	  		
			        	  		  // The main scene is still drawn under the about scene, but it
			        	  		  // gets no updates or touches while the about scene is shown.
			        	  		  mMainScene.setChildScene(mAboutScene,false,true,true);
			        	  	  }			        	  
			        	  }
			        	  
			              break;
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.setScale(1);
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.setScale(1);
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    // Returning true consumes every event on this area.
			    return true;
			  
			  
		  }		  
			  
			  
			  
		};		
		
		
		
		// The sound setting is read once here. Tile 0 means on and tile 1 means off.
		SoundSetting = mDBM.GetSoundSetting();		
		
		spriteSound = new TiledSprite(10,370,mTiled_SoundSetting)		
		{
			boolean isDown = false;
		
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  
			        	  if(!isDown){	
			        		  isDown = true;			        		  
			        		  this.setScale(1.1f);
			        	  }
			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		  this.setScale(1);
			        	  		  
			        	  		  SoundSetting = !SoundSetting;
			        	  		  
			        	  		  if(SoundSetting)
			        	  			  spriteSound.setCurrentTileIndex(0);
			        	  		  else
			        	  			  spriteSound.setCurrentTileIndex(1);
			        	  		  
			        	  		  // Saved on every toggle, so the stored value always matches the
			        	  		  // shown tile.
			        	  		  mDBM.saveSoundSetting(SoundSetting);
			        	  	  }
			        	  }
			        	  
			              break;
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.setScale(1);
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.setScale(1);
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    return true;
			  
			  
		  }	
		};
		
		TiledSprite btnRandom = new TiledSprite(intX, 140,mTiled_RandomGameMenu){
			
			boolean isDown = false;
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  if(!isDown){	
			        		  isDown = true;
			        		  // Each arm and each disarm calls nextTile once. Because isDown
			        		  // guards both, the tile always returns to its starting image.
			        		  this.nextTile();			        		  
			        	  }
			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		                		  
			        	  		  this.nextTile();			        	  		  
			        	  		  
			        	  		  // Random levels are loaded lazily, only while the list is still
			        	  		  // empty.
			        	  		  if(lstRandomLevel.size() == 0)
			        	  			  ReadRandomInfo();
			        	  		  
			        	  		  InitDifficultSelector();
			    		            mEngine.setScene(mDifficultyScene);			        	  		  
			        	  		  
			        	  	  }			        	  
			        	  }
			        	  
			              break;
			              
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    return true;
			  
			  
		  }	
			
			
			
		};		
		
		TiledSprite btnLevel = new TiledSprite(intX, 140 + btnRandom.getHeight() +10,mTiled_LevelModeMenu){
			
			boolean isDown = false;
			
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  if(!isDown){	
			        		  isDown = true;
			        		  this.nextTile();			        		  
			        	  }
			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		                		  
			        	  		  this.nextTile();
			        	  		  
			        	  		  InitLevelSelector();
			    		            mEngine.setScene(mLevelSelectorScene);			        	  		  
			        	  		  
			        	  	  }			        	  
			        	  }
			        	  
			              break;
			              
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    return true;
			  
			  
		  }	
			
			
			
		};
		
		
		TiledSprite btnMarket = new TiledSprite(700,370,mTiled_MarketSetting){
			
			boolean isDown = false;
			
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  if(!isDown){	
			        		  isDown = true;
			        		  this.nextTile();
			        		  
			        	  }
			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		                		  
			        	  		  this.nextTile();
			        	  		  
			        	  		String thePackage = "com.android.browser";
			        				String theClass = "com.android.browser.BrowserActivity";
 			
			      					Intent internetIntent = new Intent(Intent.ACTION_VIEW);
			        				internetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			        				String url = "https://market.android.com/details?id=sg.drabevo.game";
			      					internetIntent.setData(Uri.parse(url));
			      					// If no activity handles the intent, a second attempt targets
			      					// the stock browser class. If that fails too, the exception
			      					// leaves the touch handler.
			      					try {
			        					startActivity(internetIntent);	
										
									} catch (Exception e) {
										// fall back to the stock browser
										internetIntent.setClassName(thePackage, theClass);
				      					internetIntent.setData(Uri.parse(url)); 
			        					startActivity(internetIntent);	
									}
									
			        	  	  }			        	  
			        	  }
			        	  
			              break;
			              
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    return true;
			  
			  
		  }	
			
			
			
		};
		
		
		TiledSprite btnFacebook = new TiledSprite(710,290,mTiled_FacebookSetting){
			
			boolean isDown = false;
			
			  @Override
			  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			          final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			 
			      switch (pSceneTouchEvent.getAction()) {
			          case TouchEvent.ACTION_DOWN:
			        	  if(!isDown){	
			        		  isDown = true;
			        		  this.nextTile();
			        		  
			        	  }
			              
			              break;
			              
			          case TouchEvent.ACTION_UP:
			          
			        	  if(isDown)
			        	  {
			        		  
			        	  	  if(isDown){
			        	  		  isDown = false;
			        	  		                		  
			        	  		  this.nextTile();
			        	  		  
			        	  		String thePackage = "com.android.browser";
			        				String theClass = "com.android.browser.BrowserActivity";
 			        				 
			      					Intent internetIntent = new Intent(Intent.ACTION_VIEW);
			        				internetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			        				String url = "http://www.facebook.com/pages/Sample-Page/000000000000000";
			      					internetIntent.setData(Uri.parse(url));
			      					try {
			        					startActivity(internetIntent);	
										
									} catch (Exception e) {
										// fall back to the stock browser
										internetIntent.setClassName(thePackage, theClass);
				      					internetIntent.setData(Uri.parse(url)); 
			        					startActivity(internetIntent);	
									}
			        	  		}			        	  
			        	  }
			        	  
			              break;
			              
			          case TouchEvent.ACTION_MOVE:	  	
			        	  
			        	  if( pSceneTouchEvent.getX() < this.getX() || pSceneTouchEvent.getX() > this.getX() + this.getWidth())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  else if( pSceneTouchEvent.getY() < this.getY() || pSceneTouchEvent.getY() > this.getY() + this.getHeight())
			        	  {
			        		  if(isDown){
			        			  isDown = false;
			        	  		  this.nextTile();
			        		  }
			        	  }
			        	  
			        	  
			        	  break;
			      }
			    return true;
			  
			  
		  }	
			
			
			
		};
		
		
		// Shows the stored sound state before the first toggle.
		if(SoundSetting)
  			spriteSound.setCurrentTileIndex(0);
  		else
  			spriteSound.setCurrentTileIndex(1);
  		  
		// Each button needs both attachChild, to be drawn, and registerTouchArea, to receive
		// onAreaTouched.
		scene.attachChild(btnFacebook);
		scene.registerTouchArea(btnFacebook);		
		scene.attachChild(btnMarket);
		scene.registerTouchArea(btnMarket);		
		scene.attachChild(spriteSound);
		scene.registerTouchArea(spriteSound);
		
		scene.attachChild(spriteInfo);
		scene.registerTouchArea(spriteInfo);
				
		scene.attachChild(btnRandom);
		scene.registerTouchArea(btnRandom);		
		scene.attachChild(btnLevel);
		scene.registerTouchArea(btnLevel);
		
	}

	/**
	 * Rebuilds the theme-one progress string of "|"-separated entries "level,type,passFail,steps"
	 * and updates the matching LevelBottle types. The result is only returned, not saved. Example:
	 * level 3 passed in 12 steps turns "3,1,0,0|4,0,0,0" into "3,2,1,12|4,1,0,0|".
	 */
	private String GenerateLevel_Theme1_String(int intLevel,int PassFail, int Step)
	{
		//Parameters
		String strNewLevelAttr = "";
		String LevelAttr = "";		
		int intNextToUnlock = -1;	
		
		if( PassFail == 1)// level passed: unlock the next one
			intNextToUnlock = intLevel + 1;
		
		String strLevelAttr = mDBM.GetLevelTheme1_Info();
		int intLevelSize = lstLevelBottle_Theme1.size();
		
		// The last level has no next level to unlock; -1 never matches a level number, so nothing
		// else changes.
		if( intNextToUnlock > intLevelSize )
			intNextToUnlock = -1;
		
		StringTokenizer tokens = new StringTokenizer(strLevelAttr, "|");       
        int intTotalBottle = tokens.countTokens();         
        
        while (tokens.hasMoreTokens())
        {     
            LevelAttr = tokens.nextToken();
            
            if(LevelAttr != "")
            {
            	StringTokenizer Attrtokens = new StringTokenizer(LevelAttr, ",");               
	                     
	            // Each entry must hold four comma-separated integers. A short entry throws
	            // NoSuchElementException, and a non-number throws NumberFormatException. The level
	            // number must be at least 1 and within intLevelType_Theme1.
	            int intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());	            
	            int intLevelType = Integer.parseInt(Attrtokens.nextToken());
	            int intPassFail = Integer.parseInt(Attrtokens.nextToken());
	            int intSteps = Integer.parseInt(Attrtokens.nextToken());
	                
	            // Type 3 from intLevelType_Theme1 overrides the stored type, so such levels keep
	            // type 3 unless they are the one just played.
	            if(intLevelType_Theme1[intCurrentLevel - 1] == 3)
	            	intLevelType = 3;	
            
	            if(intCurrentLevel == intLevel)
	            {
	            	if(PassFail == 1)
	            	{
	            		intLevelType = 2; //Completed
	            	}
	            	else// fail
	            		intLevelType = 1; //Flash            	
	            	
	            	// PassFail and Step from the call replace the stored values. A failed replay
	            	// marks the level Flash again.
	            	LevelAttr = intLevel + "," + intLevelType + "," + PassFail + "," + Step + "|";
	            	
	            	// Levels are 1-based and the list is indexed by level - 1, so list order must
	            	// match level numbers.
	            	LevelBottle bottle = lstLevelBottle_Theme1.get(intLevel - 1);
	            	bottle.intLevelType = intLevelType;
	            }
	            else if(intCurrentLevel == intNextToUnlock)
	            {
	            	//intSteps represents number of steps to show
	            	int intType = -1;
	            	            	
	            	switch (intLevelType) {
	    			case 0:
	    				// Types 0 and 1 both become Flash with the pass flag and steps reset to 0.
	    				// Completed entries keep their earlier pass flag and steps.
	    				LevelAttr = intCurrentLevel + ",1,0,0|";
	    				intType = 1;	
	    				break;
	    			case 1: //Flash
	    				LevelAttr = intCurrentLevel + ",1,0,0|";
	    				intType = 1;
	    				break;
	    			case 2: //Completed
	    				LevelAttr = intCurrentLevel + ",2," + intPassFail +"," + intSteps + "|";
	    				intType = 2;
	    				break;
	    			case 3:
	    				LevelAttr += "|";
	    				intType = 3;
	    				break;
	    			}
	            	LevelBottle bottle = lstLevelBottle_Theme1.get(intNextToUnlock - 1);
	            	bottle.intLevelType = intType;
	            }
	            else // other levels stay unchanged
	            {
	            	LevelAttr += "|";
	            }
            }
            strNewLevelAttr += LevelAttr;            
        }
		
        return strNewLevelAttr;
	}
	
	private String GenerateLevel_Theme2_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		// Only a pass unlocks the following level. On a fail intNextToUnlock stays -1 and matches
		// no record.
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme2_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme2.size();
 	    
 	    // Passing the last level unlocks nothing: with 20 bottles, level 20 gives 21 > 20, so it
 	    // is reset to -1.
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    // Records are "level,type,passFail,steps" joined by "|", e.g. "1,2,1,14|2,1,0,0|". Every
	    // record needs all four numeric fields, or nextToken throws NoSuchElementException and
	    // parseInt throws NumberFormatException.
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Level numbers are 1-based, so intLevelType_Theme2 needs an entry for the highest
			// stored level. A 3 there forces the lock type ahead of the branches below, though the
			// played level still overrides it.
			if(intLevelType_Theme2[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			// The played level is rewritten from the caller's result: type 2 on a pass, 1
			// otherwise, with the given PassFail and Step stored.
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme2.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				// Unlocking: 0 and 1 become "n,1,0,0", which clears that level's stats. 2 keeps
				// its pass and steps, and 3 is copied unchanged, so it stays locked. Example:
				// passing level 4 turns "5,0,0,0" into "5,1,0,0".
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					// Bottles are indexed from 0, so the bottle list must hold at least
					// intNextToUnlock entries. Changing intLevelType is what changes the bottle's
					// sprite.
					LevelBottle b = lstLevelBottle_Theme2.get(intNextToUnlock-1);
					b.intLevelType = intType;
					
				}else
					LevelAttr = LevelAttr + "|";
			}
			// Only records already in the stored string are emitted. No record is added for a
			// level missing from it, and each one emitted ends with "|".
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		// An empty stored string yields an empty result and leaves every bottle unchanged.
		return strNewLevelAttr;
	}
	private String GenerateLevel_Theme3_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme3_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme3.size();
 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Same 1-based lookup as for theme 2: intLevelType_Theme3 must cover every stored
			// level number.
			if(intLevelType_Theme3[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme3.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstLevelBottle_Theme3.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}
	private String GenerateLevel_Theme4_String(int intLevel, int PassFail, int Step) {
		String strNewLevelAttr = "";
		int intCurrentLevel = 0;
		
		int intPassFail;
		int intSteps;
		int intLevelType=0;
		int intCount=0;
		// 1: low-unlock v, 2: passed v, 3. lock -
		int intNextToUnlock=-1;
		
		if(PassFail==1)
			intNextToUnlock = intLevel+1;
		
		String strLevelAttr = mDBM.GetLevelTheme4_Info();  
	    
		int intLevelSize=0;
		
	    intLevelSize = lstLevelBottle_Theme4.size();
 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			// Same 1-based lookup: intLevelType_Theme4 must cover every stored level number.
			if(intLevelType_Theme4[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstLevelBottle_Theme4.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstLevelBottle_Theme4.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}
		private String GenerateLevelString(int intTheme, int intLevel, int PassFail, int Step) {
			String strNewLevelAttr = "";
			int intCurrentLevel = 0;
			
			int intPassFail;
			int intSteps;
			int intLevelType=0;
			int intCount=0;
			// 1: low-unlock v, 2: passed v, 3. lock -
			int intNextToUnlock=-1;
			
			if(PassFail==1)
				intNextToUnlock = intLevel+1;
			
			String strLevelAttr = "";  
			
			int intLevelSize=0;
			// The theme's own lock types and level tiles.
			int[] arrLevelType = null;
			ArrayList<LevelBottle> lstThemeLevelBottle = null;
			// A theme outside 1..4 leaves the stored string empty and the size at 0, so nothing is
			// unlocked and "" is returned.
			switch(intTheme){
				case 1:
					strLevelAttr = mDBM.GetLevelTheme1_Info(); 
					intLevelSize = lstLevelBottle_Theme1.size();
					arrLevelType = intLevelType_Theme1;
					lstThemeLevelBottle = lstLevelBottle_Theme1;
					break;
				case 2:
					strLevelAttr = mDBM.GetLevelTheme2_Info(); 
					intLevelSize = lstLevelBottle_Theme2.size();
					arrLevelType = intLevelType_Theme2;
					lstThemeLevelBottle = lstLevelBottle_Theme2;
					break;
				case 3:
					strLevelAttr = mDBM.GetLevelTheme3_Info();
					intLevelSize = lstLevelBottle_Theme3.size();
					arrLevelType = intLevelType_Theme3;
					lstThemeLevelBottle = lstLevelBottle_Theme3;
					break;
				case 4:
					strLevelAttr = mDBM.GetLevelTheme4_Info(); 
					intLevelSize = lstLevelBottle_Theme4.size();
					arrLevelType = intLevelType_Theme4;
					lstThemeLevelBottle = lstLevelBottle_Theme4;
					break;
			}
			

 	    
 	    if(intNextToUnlock>intLevelSize)
 	    	intNextToUnlock = -1;
	    
	    StringTokenizer tokens = new StringTokenizer(strLevelAttr,"|");
		intCount = tokens.countTokens();
		
		while (tokens.hasMoreTokens()) {
			String LevelAttr = tokens.nextToken();
			if(LevelAttr=="")
				continue;
			
			StringTokenizer Attrtokens = new StringTokenizer(LevelAttr,",");
			intCurrentLevel = Integer.parseInt(Attrtokens.nextToken());
			intLevelType = Integer.parseInt(Attrtokens.nextToken());
			intPassFail = Integer.parseInt(Attrtokens.nextToken());
			intSteps = Integer.parseInt(Attrtokens.nextToken());
			
			if(arrLevelType[intCurrentLevel-1]==3)
				intLevelType = 3;
			
			if(intCurrentLevel==intLevel){
				if(PassFail==1)
					intLevelType = 2;
				else
					intLevelType = 1;
				
				LevelAttr = String.valueOf(intLevel) + "," + String.valueOf(intLevelType) + "," + String.valueOf(PassFail) + "," + String.valueOf(Step) + "|";
				// change sprite 
				LevelBottle b = lstThemeLevelBottle.get(intLevel-1);
				b.intLevelType = intLevelType;
			}
			else{
				if(intCurrentLevel==intNextToUnlock){
					
					int intType=-1;
					switch(intLevelType){
					case 0:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 1:
						LevelAttr = String.valueOf(intCurrentLevel) + ",1,0,0|";
						intType = 1;
						break;
					case 2:
						LevelAttr = String.valueOf(intCurrentLevel) + ",2," + String.valueOf(intPassFail) + "," + String.valueOf(intSteps) + "|";
						intType = 2;
						break;
					case 3:
						LevelAttr = LevelAttr + "|";
						intType = 3;
						break;
					}
					LevelBottle b = lstThemeLevelBottle.get(intNextToUnlock-1);
					b.intLevelType = intType;
				}else
					LevelAttr = LevelAttr + "|";
				
				
			}
			strNewLevelAttr = strNewLevelAttr + LevelAttr;
		}
		
		return strNewLevelAttr;
	}

	private void CreateLevelScene() {
		mLevelScene = new Scene();
    	spriteLevelBackground = new Sprite(0, 0, levelBackground);
    	mLevelScene.attachChild(spriteLevelBackground);
    	
    	// The four titles are stacked at y = 0, 100, 200 and 300 in one 1024x512 atlas. Each image
    	// must fit in 1024x100 or it overlaps the next region.
    	mThemeTitleTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	mTheme1Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme1_title_1.png", 0, 0);
    	mTheme2Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme2_title_1.png", 0, 100);
    	mTheme3Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme3_title_1.png", 0, 200);
    	mTheme4Title_Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mThemeTitleTextureAtlas, this, "level_theme4_title_1.png", 0, 300);
    	// The atlas has to be loaded before any sprite drawing these regions is rendered.
    	getTextureManager().loadTexture(this.mThemeTitleTextureAtlas);

    	// These title sprites are created but not attached to mLevelScene here.
    	mSprite_Theme1_Title = new Sprite(60, 20, mTheme1Title_Texture);
    	mSprite_Theme2_Title = new Sprite(130, 20, mTheme2Title_Texture);
    	mSprite_Theme3_Title = new Sprite(90, 20, mTheme3Title_Texture);
    	mSprite_Theme4_Title = new Sprite(90, 20, mTheme4Title_Texture);
    	
    	// With binding on, the button keeps getting move and up events after a down on it, even
    	// once the finger leaves its area. That is what lets the bounds check below cancel the
    	// press.
    	mLevelScene.setTouchAreaBindingEnabled(true);
    	final TiledSprite btnBack = new TiledSprite(10, 100, mTiled_LevelBackButton)
    	{
    		// isDown pairs each nextTile call, so the button flips to its pressed tile exactly
    		// once and back exactly once.
    		boolean isDown=false;
    		@Override
    	    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    	    {
    			if(pSceneTouchEvent.isActionDown())
    			{
    				if(isDown==false)
    				{
    					isDown=true;
    					this.nextTile();
    				}
    			}
    			else if(pSceneTouchEvent.isActionMove())
    			{
    				// Dragging outside the button cancels the press. A later up then finds isDown
    				// false and does not navigate.
    				if(pSceneTouchEvent.getX()< getX() || pSceneTouchEvent.getX() > (getX() + getWidth()))
    				{
    					if(isDown==true)
    					{
    						
    						isDown=false;
    						this.nextTile();
    					}
    				}
    				else if(pSceneTouchEvent.getY()< getY() || pSceneTouchEvent.getY() > (getY() + getHeight()))
    				{
    					if(isDown==true)
    					{
    						isDown=false;
    						this.nextTile();
    					}
    				}
    			}
    			else if(pSceneTouchEvent.isActionUp())
    			{
    				if(isDown==true)
    				{
    					isDown=false;
    					this.nextTile();
    					
    						// Unloading and the scene switch run on the engine's update thread
    						// rather than inside this touch callback.
    						runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
					            	// With m_intTheme still at its initial -1, no case matches and
					            	// nothing is unloaded before the selector is rebuilt.
					            	switch(m_intTheme){
									case 0:
					            		UnloadLevelResource();
										break;
									case 1:
										UnloadLevel_Theme1_Resource();
										break;
									case 2:
										UnloadLevel_Theme2_Resource();
										break;
									case 3:
										UnloadLevel_Theme3_Resource();
										break;
									case 4:
										UnloadLevel_Theme4_Resource();
										break;
					            	}
									
									InitLevelSelector();
					
					            	mEngine.setScene(mLevelSelectorScene);
								}
							});
			            	 
    				}
    			}
    			
    		
	            // Returning true consumes every event on the button, including moves that cancel
	            // the press.
	            return true;
	            
    		}
    	};
    	btnBack.setScale(0.9f);
    	mLevelScene.attachChild(btnBack);   
    	mLevelScene.registerTouchArea(btnBack);
    }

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
				MENU_CONFIRMEXIT_TITLE,
				this.mMenuConfirmExit_TitleTextureRegion);
		ConfirmExitTitleMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ConfirmExitTitleMenuItem.setZIndex(1);
		mConfirmExitScene.addMenuItem(ConfirmExitTitleMenuItem);

		TiledSpriteMenuButton ConfirmExitCancelMenuItem = new TiledSpriteMenuButton(
				MENU_CONFIRMEXIT_CANCEL, this.mTiled_CancelMenu);
		ConfirmExitCancelMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ConfirmExitCancelMenuItem.setZIndex(2);
		mConfirmExitScene.addMenuItem(ConfirmExitCancelMenuItem);

		TiledSpriteMenuButton ConfirmExitOKMenuItem = new TiledSpriteMenuButton(
				MENU_CONFIRMEXIT_OK, this.mTiled_YesMenu);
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
				MENU_SUCCESS_TITLE, this.mMenuSuccessTitleTextureRegion);
		successTitleMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		successTitleMenuItem.setZIndex(1);
		mSuccessScene.addMenuItem(successTitleMenuItem);

		// A placeholder star, so the first success popup has a sprite to unload and detach before
		// it attaches the rated one.
		spriteStar = new Sprite(0, 0, mStar0_TextureRegion);

		StarMenuItem = new SpriteMenuItem(MENU_SUCCESS_TITLE,
				mStar0_TextureRegion);
		StarMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		StarMenuItem.setZIndex(2);
		mSuccessScene.addMenuItem(StarMenuItem);

		// REPLAY BUTTON
		SuccessReplayMenuItem = new TiledSpriteMenuButton(
				MENU_SUCCESS_REPLAY, this.mTiled_ReplayMenu);
		SuccessReplayMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccessReplayMenuItem.setZIndex(3);
		mSuccessScene.addMenuItem(SuccessReplayMenuItem);

		// NEXT BUTTON
		SuccessnextMenuItem = new TiledSpriteMenuButton(MENU_SUCCESS_NEXT,
				mTiled_NextMenu);
		SuccessnextMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccessnextMenuItem.setZIndex(4);
		mSuccessScene.addMenuItem(SuccessnextMenuItem);

		// LEVEL BUTTON!
		SuccesslevelMenuItem = new TiledSpriteMenuButton(
				MENU_SUCCESS_LEVEL, mTiled_LevelMenu);
		SuccesslevelMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SuccesslevelMenuItem.setZIndex(5);
		mSuccessScene.addMenuItem(SuccesslevelMenuItem);

		// Uses item id 18, the same code as the MenuAction hide case for the success menu.
		btnDonateSquare = new TiledSpriteMenuButton(MENU_DONATE_MAINMENU,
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
	
	
	/**
	 * Two-column pause menu on an 800-wide screen. Left items are placed so an item as wide as
	 * btnAdFree ends at x=380, and right items start at 420. Rows stack by item height plus 20 px
	 * gaps. All six buttons must exist before this is called.
	 */
	private void SetMenuItemPosition()
	{
		pauseTitleMenuItem.setPosition(pauseTitleMenuItem.getX(), 20);
		
		resetMenuItem.setPosition(400 - btnAdFree.getWidth() - 20, pauseTitleMenuItem.getHeight() + 20);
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
		btnDonateSquare.setPosition(CAMERA_WIDTH - btnDonateSquare.getWidth() - 20, CAMERA_HEIGHT - btnDonateSquare.getHeight() - 20);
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

		resetMenuItem = new TiledSpriteMenuButton(MENU_PAUSE_RESET, this.mTiled_ResetMenu);
		resetMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		resetMenuItem.setZIndex(2);
		this.mMenuScene.addMenuItem(resetMenuItem);		

		resumeMenuItem = new TiledSpriteMenuButton(MENU_PAUSE_RESUME, this.mTiled_ResumeMenu);
		resumeMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		resumeMenuItem.setZIndex(3);
		this.mMenuScene.addMenuItem(resumeMenuItem);

		levelMenuItem = new TiledSpriteMenuButton(MENU_PAUSE_LEVEL, this.mTiled_LevelMenu);
		levelMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMenuItem.setZIndex(4);
		this.mMenuScene.addMenuItem(levelMenuItem);
		
		quitMenuItem = new TiledSpriteMenuButton(MENU_PAUSE_MAINMENU, this.mTiled_MainMenuMenu);
		quitMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		quitMenuItem.setZIndex(5);
		this.mMenuScene.addMenuItem(quitMenuItem);
		
		
		// ID 17 is reused for the ad-free button in three scenes, so its clicks cannot be told
		// apart by ID alone.
		btnAdFree = new TiledSpriteMenuButton(MENU_ADFREE_MAINMENU, this.mTiled_AdFreeMenu);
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

		SpriteMenuItem DonateTitle = new SpriteMenuItem(MENU_DONATE_TITLE, this.mMenuDonateTitleTextureRegion);
		DonateTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		DonateTitle.setZIndex(1);
		this.mDonateScene.addMenuItem(DonateTitle);
		
		TiledSpriteMenuButton donate199 = new TiledSpriteMenuButton(MENU_DONATE_199, this.mTiled_Donate199);
		donate199.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		donate199.setZIndex(2);
		this.mDonateScene.addMenuItem(donate199);		

		TiledSpriteMenuButton donate499 = new TiledSpriteMenuButton(MENU_DONATE_499, this.mTiled_Donate499);
		donate499.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		donate499.setZIndex(3);
		this.mDonateScene.addMenuItem(donate499);		

		TiledSpriteMenuButton donate999 = new TiledSpriteMenuButton(MENU_DONATE_999, this.mTiled_Donate999);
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

		SpriteMenuItem RandomGameTitle = new SpriteMenuItem(MENU_SUCCESS_TITLE, this.mMenuSuccessTitleTextureRegion);
		RandomGameTitle.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		RandomGameTitle.setZIndex(1);
		this.mRandomGameSuccessScene.addMenuItem(RandomGameTitle);
		
		TiledSpriteMenuButton replayMenuItem = new TiledSpriteMenuButton(MENU_RANDOMGAME_REPLAY, this.mTiled_ReplayMenu);
		replayMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		replayMenuItem.setZIndex(2);
		this.mRandomGameSuccessScene.addMenuItem(replayMenuItem);	
		

		TiledSpriteMenuButton levelMainMenuItem = new TiledSpriteMenuButton(MENU_RANDOMGAME_MAINMENU, this.mTiled_MainMenuMenu);
		levelMainMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMainMenuItem.setZIndex(3);
		this.mRandomGameSuccessScene.addMenuItem(levelMainMenuItem);			
		
		TiledSpriteMenuButton randomAdFree = new TiledSpriteMenuButton(MENU_ADFREE_MAINMENU, this.mTiled_AdFreeMenu);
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
		
		TiledSpriteMenuButton resetMenuItem = new TiledSpriteMenuButton(MENU_RANDOMGAME_PAUSE_RESET, this.mTiled_ResetMenu);
		resetMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		resetMenuItem.setZIndex(2);
		this.mRandomGamePauseScene.addMenuItem(resetMenuItem);
		
		TiledSpriteMenuButton resumeMenuItem = new TiledSpriteMenuButton(MENU_RANDOMGAME_PAUSE_RESUME, this.mTiled_ResumeMenu);
		resumeMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		// This shares Z index 2 with the reset button, so their relative draw order is not set by
		// Z index.
		resumeMenuItem.setZIndex(2);
		this.mRandomGamePauseScene.addMenuItem(resumeMenuItem);		

		TiledSpriteMenuButton levelMainMenuItem = new TiledSpriteMenuButton(MENU_RANDOMGAME_PAUSE_MAINMENU, this.mTiled_MainMenuMenu);
		levelMainMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		levelMainMenuItem.setZIndex(3);
		this.mRandomGamePauseScene.addMenuItem(levelMainMenuItem);		
		
		TiledSpriteMenuButton randomAdFree = new TiledSpriteMenuButton(MENU_ADFREE_MAINMENU, this.mTiled_AdFreeMenu);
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
					spriteThemeClassic.setPosition(spriteThemeClassic.getX() - DistanceX, spriteThemeClassic.getY());
					spriteThemeSlice.setPosition(spriteThemeSlice.getX() - DistanceX, spriteThemeSlice.getY());
					spriteThemeFreeFlow.setPosition(spriteThemeFreeFlow.getX() - DistanceX, spriteThemeFreeFlow.getY());
					spriteThemeBoil.setPosition(spriteThemeBoil.getX() - DistanceX, spriteThemeBoil.getY());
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
				l.setColor(25 / 255f, 60 / 255f, 70 / 255f, 1);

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

/* Water Splash animation here
 * ================================================================================
 * ================================================================================
 * ================================================================================*/
	public class FillWaterThread implements Runnable {
		
		/**
		 * The intersect flag captured when the fill was requested.
		 */
		private boolean IntersectTap;
		
		public FillWaterThread(boolean isIntersectTap) {
			this.IntersectTap = isIntersectTap;
		}
		
		@Override
		public void run() {
			// Runs only if the tap-intersect state is unchanged since this runnable was created. A
			// stale request just clears isPouring.
			if (this.IntersectTap == isIntersectTap) {
				isThreadStarted = true;
				boolean blnStartPouringAnimation = false;
					
				// Where the bottle is sent: 40 px right of and 100 px below the tap's origin.
				final float intX_ToPour = spriteTap.getX() + 40;
				final float intY_ToPour = spriteTap.getY() +100;
				
				final int DropletNumber = 50;
						
				blnStartPouringAnimation = true;
				if (blnStartPouringAnimation == true) {
					
					//send bottle to the water tap location first
					arrSpriteBottleObject[intHolder].registerEntityModifier(
	   	   	                new ParallelEntityModifier(	 
		   	   	                new IEntityModifier.IEntityModifierListener() {
		   								@Override
		   								public void onModifierStarted(
		   										final IModifier<IEntity> pModifier, final IEntity pItem) {
		   									runOnUiThread(new Runnable() {
		   										@Override
		   										public void run() {
		   											
		   				   	   				}
		   									});
		   								}
		   								
		   								@Override
		   								public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		   									runOnUiThread(new Runnable() {
		   										@Override
		   										public void run() {
		   											//fall according to Gravity
		   											Vector2 gravity = Vector2Pool.obtain(0, -8.9f);
		   											// The pooled vector goes back to Vector2Pool right
		   											// after this call.
		   											arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(gravity);
		   											Vector2Pool.recycle(gravity);
		   											// Droplets start at tap x+70 and y+60+i, forming a
		   											// column one pixel per drop, 50 px tall.
		   											for(int intSplash = 0; intSplash < DropletNumber; intSplash++)
		   											{
		   												// nextInt(4) indexes arrWaterDrops, so it must hold
		   												// at least four regions.
		   												int intDrop = new Random().nextInt(4);
		   												int intRotate = new Random().nextInt(90);
		   												
		   												float intX_Location = spriteTap.getX() + 70;
		   												float intY_Location = spriteTap.getY() + 60 + intSplash;
		   												final Sprite SplashWater = new Sprite(intX_Location, intY_Location, arrWaterDrops[intDrop]);
		               							   	   	
		   												
		   												int intAddOnY_Target = 0;
		   												
		   												int intX = 0;
		   												
		   												// Drift is -10..9 px sideways and 60..109 px down
		   												// over 0.5 s. For example, nextInt values 3 and 20
		   												// give a move of (-7, 80).
		   												final int intX_IncrementRandom = new Random().nextInt(20)-10;
		   												intX = intX_IncrementRandom;
		   												final int intY_IncrementRandom = new Random().nextInt(50) + 60;
		   												int intY = intY_IncrementRandom+ intAddOnY_Target;
		   												
		   												ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
		   						   											new IEntityModifier.IEntityModifierListener() {
		   																		@Override
		   																		public void onModifierStarted(
		   																				final IModifier<IEntity> pModifier, final IEntity pItem) {
		   						   											runOnUiThread(new Runnable() {
		   																				@Override
		   																				public void run() {
		   							   										}
		   																			});
		   						   										}
		   						   										
		   																@Override
		   																public void onModifierFinished(
		   																		final IModifier<IEntity> pModifier,	final IEntity pItem) {
		   																	
		   																	// Each droplet frees its vertex buffer once its
		   																	// modifiers finish. The detach is queued on the
		   																	// update thread so the scene's children are not
		   																	// changed from another thread.
		   																	BufferObjectManager.getActiveInstance().unloadBufferObject(SplashWater.getVertexBuffer());
		   																	runOnUpdateThread(new Runnable() {
		   																		@Override
		   																		public void run() {
		   																			mScene.detachChild(SplashWater);
		   																		}
		   																	});
		   																}
		   														}, new MoveByModifier(0.5f, intX, intY ),	  
		   														   new AlphaModifier(0.5f, 1.0f, 0.9f),
		   														   new RotationModifier(0.5f, 0, intRotate)
		   						   											);
		   												mScene.attachChild(SplashWater);
		   	                							SplashWater.registerEntityModifier(SplicedentityModifier);
		   	                							// The sound plays once per droplet, so up to 50
		   	                							// times per fill.
		   	                							if (SoundSetting == true)
		   	                							{
		   													mBottlePouringSound.setVolume(3.0f);
		   													mBottlePouringSound.play();
		   	                							}
		   											}
		   											
		   											// A Z index of 1 followed by sortChildren draws the
		   											// bottle above children left at a lower index.
		   											arrSpriteBottleObject[intHolder].setZIndex(1);
		   											mScene.sortChildren();
		   											try {
														Thread.sleep(500);
													} catch (InterruptedException e) {
													}
		   											// Filling from the tap always tops the bottle up to
		   											// its max volume, whatever it held before.
		   											arrSpriteBottleObject[intHolder].SetCurrentVolume(arrSpriteBottleObject[intHolder].getMaxVolume());
		   											runOnUiThread(AfterFillWaterRunnable);
		   										}
		   									});
		   								}
		   	   	                }, 
		   							new MoveModifier(0.5f, 
		   									   arrSpriteBottleObject[intHolder].getX(), 
	   	   	                           	   intX_ToPour, 
	   	   	                           	   arrSpriteBottleObject[intHolder].getY(),
	   	   	                           	   intY_ToPour  
	   	   	                           ))
	   	   	                   );
				} else {
					isPouring = false;
				}
			}else {
				isPouring = false;
			}
		}
	}
	
/* Water pouring animation here
 * ================================================================================
 * ================================================================================
 * ================================================================================*/
	
	public class IntersectThread implements Runnable {
		
		/**
		 * The bottle index the touch handler saw when the pour was requested.
		 */
		private int IntersectedBottle;
		
		public IntersectThread(int intIntersectedBottle) {
			this.IntersectedBottle = intIntersectedBottle;
		}
		
		@Override
		public void run() {
			boolean blnStartPouringAnimation = false;
			float intTargetToFill = 0;
			boolean TargetToFill = false;
			// Runs only if the held bottle still intersects the same bottle as when this runnable
			// was made. Otherwise it just clears isPouring.
			if (CurrentIntersectedWith == IntersectedBottle) {
				isThreadStarted = true;
				
				
				// The pour point is taken from the target's volume text, 40 px right of it and 20
				// px above it. The offsets below turn it into a relative move for the holder.
				final float intX_ToPour = arrChangeableText_CurrentVolume[intTarget].getX() + 40;
				final float intY_ToPour = arrChangeableText_CurrentVolume[intTarget].getY()-20;
				
				final float intX_ToPour_OffSet = intX_ToPour - arrSpriteBottleObject[intHolder].getX();
				final float intY_ToPour_Offset = intY_ToPour - arrSpriteBottleObject[intHolder].getY();
				
				float intAddOnX_Move = 0;
				float intAddOnY_Move = 0;
				//When holding bottle is sliced, move according to the sketch
				if (arrSpriteBottleObject[intHolder].getSlicedCount() > 0)
				{
					// A sliced holder ends 50 px further left and 20 px lower.
					intAddOnX_Move = -50;
					intAddOnY_Move = 20;
				}
				if (arrSpriteBottleObject[intTarget].getSlicedCount() > 0)
				{
					// This is added on top of any holder adjustment, so with both bottles sliced
					// the extra move is (-50, +60).
					intAddOnY_Move += 40;
				}
				
				// An empty holder or a full target never starts a pour. In both cases
				// isThreadStarted is reset so a later pour can begin.
				if (arrSpriteBottleObject[intHolder].getCurrentVolume() != 0) 
				{
					if (arrSpriteBottleObject[intTarget].getCurrentVolume() < arrSpriteBottleObject[intTarget].getMaxVolume())
					{
						float HolderAvailable = arrSpriteBottleObject[intHolder].getCurrentVolume();
						float TargetAvailable = arrSpriteBottleObject[intTarget].getMaxVolume() 
								 - arrSpriteBottleObject[intTarget].getCurrentVolume();
						// Pour as much as fits. Example: holder 5 and target 3 of max 7 leave room
						// 4, so the target ends at 7 and the holder at 1. With a holder of 2, the
						// else branch moves all of it, giving target 5 and holder 0.
						if (HolderAvailable >= TargetAvailable)
						{
							intTargetToFill = arrSpriteBottleObject[intTarget].getMaxVolume() - arrSpriteBottleObject[intTarget].getCurrentVolume();
							// intToMinus and intToAdd keep the volumes from before the pour,
							// truncated to int.
							intToMinus = (int) arrSpriteBottleObject[intHolder].getCurrentVolume();
							intToAdd = (int) arrSpriteBottleObject[intTarget].getCurrentVolume();
							TargetToFill = true;
							// Counts only pours that actually start.
							intCurrentMoveCount++;
							blnStartPouringAnimation = true;
						} else {
							intToMinus = (int) arrSpriteBottleObject[intHolder].getCurrentVolume();
							intToAdd = (int) arrSpriteBottleObject[intTarget].getCurrentVolume();
							TargetToFill = false;
							intCurrentMoveCount++;
							blnStartPouringAnimation = true;
						}
					} else {
						arrSpriteBottleObject[intHolder].SetFullText(true);
						isThreadStarted = false;
					}
				} else {
					isThreadStarted = false;
				}
				//Check if it is able to pour
				if (blnStartPouringAnimation == true) {
					// Copied into finals so the animation callbacks can read them.
					final float toFill = intTargetToFill;
					final boolean blnToFill = TargetToFill;
					// Moves the holder's volume text 80 px above the pour point.
					arrChangeableText_CurrentVolume[intHolder].setPosition(intX_ToPour, intY_ToPour -10 - 70);//spawn it above the bottle(not known by user)
					
					// The holder then moves to the pour point plus 10 px right and 20 px up, plus
					// any sliced adjustments. At the same time it tilts to -120 degrees; both take
					// 0.5 s.
					arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0, -SensorManager.GRAVITY_EARTH));
					
					//animate the bottle pouring
					arrSpriteBottleObject[intHolder].registerEntityModifier(
	   	   	                new ParallelEntityModifier(	 
		   	   	                new IEntityModifier.IEntityModifierListener() {
		   								@Override
		   								public void onModifierStarted(
		   										final IModifier<IEntity> pModifier, final IEntity pItem) {
		   									runOnUiThread(new Runnable() {
		   										@Override
		   										public void run() {
		   											
		   				   	   				}
		   									});
		   								}
		   								
		   								@Override
		   								public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		   									runOnUiThread(new Runnable() {
		   										@Override
		   										public void run() {
		   											//fall according to Gravity
		   											Vector2 gravity = Vector2Pool.obtain(0, -8.9f);
		   											arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(gravity);
		   											Vector2Pool.recycle(gravity);
		   											
		   											int DropletNumber = 30;
		   											// The 30 droplets start just below the holder: x-10
		   											// and y+75+i. When the holder is sliced they shift
		   											// by (+50, -40).
		   											for(int intSplash = 0; intSplash < DropletNumber; intSplash++)
		   											{
		   												int intAddOnY = 0;
		   												int intAddOnX = 0;
		   												//When holding bottle is sliced
		   												if (arrSpriteBottleObject[intHolder].getSlicedCount() > 0)
		   												{
		   													intAddOnY = -40;
		   													intAddOnX = 50;
		   												}
		   												
		   												int intDrop = new Random().nextInt(4);
		   												int intRotate = new Random().nextInt(90);
		   												
		   												float intX_Location = arrSpriteBottleObject[intHolder].getX() - 10+ intAddOnX;
		   												float intY_Location = arrSpriteBottleObject[intHolder].getY() + 75 + intSplash + intAddOnY;
		   												final Sprite SplashWater = new Sprite(intX_Location, intY_Location, arrWaterDrops[intDrop]);
		               							   	   	
		   												
		   												int intAddOnY_Target = 0;
		   												// A sliced target shortens each droplet's fall by 20
		   												// px.
		   												if (arrSpriteBottleObject[intTarget].getSlicedCount() > 0)
		   												{
		   													intAddOnY_Target = -20;
		   												}
		   												int intX = 0;
		   												
		   												// Drift is -25..24 px sideways and 60..109 px down,
		   												// before the target offset.
		   												final int intX_IncrementRandom = new Random().nextInt(50)-25;
		   												intX = intX_IncrementRandom;
		   												final int intY_IncrementRandom = new Random().nextInt(50) + 60;
		   												int intY = intY_IncrementRandom+ intAddOnY_Target;
		   												
		   												ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
		   						   											new IEntityModifier.IEntityModifierListener() {
		   																		@Override
		   																		public void onModifierStarted(
		   																				final IModifier<IEntity> pModifier, final IEntity pItem) {
		   						   											runOnUiThread(new Runnable() {
		   																				@Override
		   																				public void run() {
		   							   										}
		   																			});
		   						   										}
		   						   										
		   																@Override
		   																public void onModifierFinished(
		   																		final IModifier<IEntity> pModifier,	final IEntity pItem) {
		   																	
		   																	BufferObjectManager.getActiveInstance().unloadBufferObject(SplashWater.getVertexBuffer());
		   																	runOnUpdateThread(new Runnable() {
		   																		@Override
		   																		public void run() {
		   																			mScene.detachChild(SplashWater);
		   																		}
		   																	});
		   																}
		   														}, new MoveByModifier(0.5f, intX, intY ),	  
		   														   new AlphaModifier(0.5f, 1.0f, 0.9f),
		   														   new RotationModifier(0.5f, 0, intRotate)
		   						   											);
		   												mScene.attachChild(SplashWater);
		   	                							SplashWater.registerEntityModifier(SplicedentityModifier);
		   	                							if (SoundSetting == true) {
			   	                							mBottlePouringSound.setVolume(3.0f);
			   	                							mBottlePouringSound.play();
		   	                							}
		   											}
		   											
		   											arrSpriteBottleObject[intTarget].setZIndex(1);
		   											arrSpriteBottleObject[intHolder].setZIndex(1);
		   											mScene.sortChildren();
		   											try {
														Thread.sleep(100);
													} catch (InterruptedException e) {
													}
		   											
		   											// Volumes change only here, after the tilt and the
		   											// splash. Both branches keep the total of the two
		   											// bottles the same.
		   											if (blnToFill)
		   											{
			   											arrSpriteBottleObject[intTarget].SetCurrentVolume(arrSpriteBottleObject[intTarget].getMaxVolume());
			   											arrSpriteBottleObject[intHolder].SetCurrentVolume(arrSpriteBottleObject[intHolder].getCurrentVolume() - toFill );
		   											} else {
			   											arrSpriteBottleObject[intTarget].SetCurrentVolume(arrSpriteBottleObject[intTarget].getCurrentVolume() + arrSpriteBottleObject[intHolder].getCurrentVolume());
			   											arrSpriteBottleObject[intHolder].SetCurrentVolume(0);
		   											}
		   											// PourRunnable runs only after the volumes above are
		   											// set.
		   											runOnUiThread(PourRunnable);
		   										}
		   									});
		   								}
		   	   	                }, new MoveByModifier(0.5f, 
		   									10 + intX_ToPour_OffSet + intAddOnX_Move,   
		   									intY_ToPour_Offset - 20 + intAddOnY_Move
		   									), new RotationModifier(0.5f, 0, -120))
		   							
	   	   	                   );
				} else {
					// No pour was started, so only isPouring is cleared.
					isPouring = false;
				}
			}else {
				isPouring = false;
			}
		}
	}

}
