package sg.drabevo.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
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
 * The activity that owns the level selection scenes and also listens for accelerometer, scene
 * touch, menu click and scroll events.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,  MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener{

	private TextureRegion bottle_level_Region;


	protected Scene mLevelScene;

	/**
	 * Parallel arrays indexed by level number minus one: type, success flag and steps used for the
	 * default set, with one set per theme below.
	 */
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

	/**
	 * Bottles are stored in level order, so a bottle's index is its level number minus one.
	 */
	private ArrayList<LevelBottle> lstLevelBottle = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();
	private ArrayList<RandomLevel> lstRandomLevel = new ArrayList<RandomLevel>();
    private DatabaseManager mDBM;

    /**
     * Stays -1 until a bottle is tapped; after that it holds the chosen level number.
     */
    private int m_intCurrentLevel = -1;
	private int m_intTheme=-1;

	private Scene mScene;
	protected Scene mLevelSelectorScene;
	protected Scene mLoadingGameScene;
	protected Scene mTutorialScene;
	protected Scene mTutorialKnifeScene;

	/**
	 * Set while a tutorial scene is shown and cleared when a level opens directly in the game
	 * scene.
	 */
	boolean isMenuShow=false;

	private Sprite mSprite_Theme1_Title;
	private Sprite mSprite_Theme2_Title;
	private Sprite mSprite_Theme3_Title;
	private Sprite mSprite_Theme4_Title;

	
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
}
