package sg.drabevo.game;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class SampleGameApp extends LayoutGameActivity implements
		IAccelerometerListener, Scene.IOnSceneTouchListener,  MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener{
	private BitmapTextureAtlas GameSceneTextureAtlas;
	private Sprite SettingIcon;
	private Sprite[] arrBottleHolderSprite;
	private int[] arrBottle_CurrentVolume;
	private int[] arrBottle_InitialVolume;
	private int[] arrBottle_MaxVolume;
	private ChangeableText[] arrChangeableText_CurrentVolume;
	private Sprite[] arrGas;
	private Sprite[] arrKnife;
	private SpriteBottle[] arrSpriteBottleObject;
	private TextureRegion bottle_level_Region ;
	private int[] intLevelStepUsed_Theme1;
	private int[] intLevelType;
	private int[] intLevelType_Theme1;
	private DatabaseManager mDBM;
	protected Scene mLoadingGameScene, mLevelScene;
	private Scene mScene;
	private Sprite mSprite_Theme1_Title,mSprite_Theme2_Title, mSprite_Theme3_Title, mSprite_Theme4_Title;	
	protected Scene mTutorialScene;
	private Sprite spriteBackground;
	private Sprite spriteGrass;
	private Sprite spriteTap;
	private ChangeableText txtStepTaken;
	private ChangeableText txtTargetVolume;
	/**
	 * These counts bound the unload loops, so each matching array must be at least this long.
	 */
	private int intBottleCount = 4;
	private int intKnifeCount = 2;
	private int intGasCount = 2;
	boolean isPouring = false;
	private ArrayList<LevelBottle> lstLevelBottle = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme2 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme3 = new ArrayList<LevelBottle>();
	private ArrayList<LevelBottle> lstLevelBottle_Theme4 = new ArrayList<LevelBottle>();
	/**
	 * -1 means no level or theme has been chosen yet.
	 */
	private int m_intCurrentLevel = -1;
	boolean isMenuShow = false;	
	private int m_intTheme = -1;
	
	/**
	 * This does nothing until adView exists.
	 */
	private Runnable OffAd = new Runnable() {
		public void run() {
			if (adView != null){
				adView.setVisibility(View.INVISIBLE);
			}
		}
	};
	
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
}
