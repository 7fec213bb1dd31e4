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

	private Sprite[] arrBottleHolderSprite;
	private Sprite spriteThemeBK;
	private Sprite spriteThemeWhat;
	private Sprite spriteThemeWhat2;
	private Sprite spriteThemeSunshine;
	private Sprite spriteThemeGarden;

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
	private TextureRegion backgroundRegion;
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
	protected MenuScene mMenuScene;
	protected MenuScene mSuccessScene;
	protected MenuScene mFailedScene;
	protected MenuScene mConfirmExitScene;
	protected MenuScene mAboutScene;

	protected MenuScene mRandomGameSuccessScene;
	protected MenuScene mRandomGamePauseScene;

	protected Scene mComingSoonScene;

	private BitmapTextureAtlas mBitmapTextureAtlas;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mBigFontTexture;
	private StrokeFont mFont;
	private StrokeFont mStrokeFont;
	private Scene mScene;
	protected Scene mMainScene;

	private BitmapTextureAtlas GameSceneTextureAtlas;

	protected Scene mLevelScene;

	private Camera mCamera;

	private TextureRegion TapTexture;

	// Custom Level text
	private StrokeFont levelFont;
	private BitmapTextureAtlas mLevelFontTexture;
	private ArrayList<LevelBottle> lstLevelBottle = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();

	private ArrayList<RandomLevel> lstRandomLevel = new ArrayList<RandomLevel>();

	private Sound mBottlePouringSound;

	private PhysicsWorld mMainScene_Physics;
	private SmoothCamera mSmoothCamera;
	private TextureRegion cutRegion;
	private int intMainScene_rotate;

	// target bottle
	private TextureRegion Region_TargetBottle;
	
	private Sound mSliceSound;
	private Sound mWaterSplashSound;
	private BitmapTextureAtlas BitmapWaterDrop;

	private int[] intLevelType;
	private int[] intLevelSuccess;
	private int[] intLevelStepUsed;
	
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
	private TextureRegion settingTextureRegion;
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
	Shape DarkenRect;
	/**
	 * -1 means the dragged bottle currently overlaps no other bottle. Any value of 0 or more is a
	 * bottle index.
	 */
	private int CurrentIntersectedWith = -1;
	private int intBottleCount = 4;
	private int intCurrentMoveCount = 0;
	/**
	 * Starts at -1 until a level sets a real move limit.
	 */
	private int intMaxMoveAllowed = -1;
	private SpriteBottle[] arrSpriteBottleObject;
	/**
	 * Per-bottle arrays. Index i in each refers to the same bottle as arrSpriteBottleObject[i], so
	 * all of them must be sized together.
	 */
	private int[] arrBottle_InitialVolume ;
	private int[] arrBottle_MaxVolume;
	private int[] arrBottle_CurrentVolume;
	private int intKnifeCount = 2;
	private int intGasCount = 2;
	
	private Sprite [] arrKnife ;
	private Sprite [] arrGas ;
	private ChangeableText[] arrChangeableText_MaxVolume ;
	private ChangeableText[] arrChangeableText_CurrentVolume ;
	private int intTargetedVolume = 35;
	private ChangeableText txtTargetVolume;
	private ChangeableText txtStepTaken;

	private TextureRegion textureKnife;
	private TextureRegion textureGas;
	private TextureRegion textureGasBurner;
	private TextureRegion[] arrWaterDrops;

	private TextureRegion[] arrBottleHolderRegion;
	private TextureRegion[] arrBottleRegion;
	private TextureRegion DefaultBottleRegion;
	private TextureRegion DefaultBottleHolderRegion;

	private TextureRegion ThemeGarden_TextureRegion;
	private TextureRegion ThemeSunshine_TextureRegion;
	private TextureRegion ThemeWhat_TextureRegion;
	private TextureRegion ThemeWarehouse_TextureRegion;
	
	private BitmapTextureAtlas mThemeTitleTextureAtlas;
	private TextureRegion mTheme1Title_Texture;
	private TextureRegion mTheme2Title_Texture;
	private TextureRegion mTheme3Title_Texture;
	private TextureRegion mTheme4Title_Texture;

	float X_Start = 0;
	float Y_Start = 0;
	float intX_OffSet = 0;
	float intY_OffSet = 0;

	private boolean isThreadStarted = false;
	int intToMinus = 0;
	int intToAdd = 0;
	boolean isSpriteMove = false;
	boolean isPouring = false;
	boolean isSlice = false;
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
	
	boolean SoundSetting;
	List<String> additionalSkuList = new ArrayList<String>();
	IabHelper mHelper;
	
	private float mMinX = 0;
	private float mMaxX = 0;
	private float mCurrentX = 0;
	private SurfaceScrollDetector mScrollDetector;
	
	/**
	 * Both start at -1, meaning nothing has been clicked and no level is loaded yet.
	 */
	private int iItemClicked = -1;
	private int m_intCurrentLevel = -1;
	
	private int m_intLevelCount = 25;
	private int m_intLevelTheme1_Count = 15;
	private int m_intLevelTheme2_Count = 10;
	private int m_intLevelTheme3_Count = 15;
	private int m_intLevelTheme4_Count = 10;
	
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
	 */
	boolean isMenuShow = false;

	// Level
	private int m_intTheme = -1;
	
	private boolean isIntersectTap = false;
	
	TiledSpriteMenuButton btnRandom = null;
	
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

	private DatabaseManager mDBM;

	private int intHolder;
	private int intTarget = 0;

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

}
