package sg.drabevo.game;

import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Game activity: builds the main menu scene with its physics bottle and buttons,
 * and keeps the theme-one level progress string up to date.
 */
public class SampleGameApp extends LayoutGameActivity implements
	IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener{

	

	//===========================================================
	// Fields
	//===========================================================
	
	private int[] intLevelType;
	
	/**
	 * Per-level types indexed by level - 1; a value of 3 sticks to the level when progress is
	 * rebuilt.
	 */
	private int[] intLevelType_Theme1;
	
	private TextureRegion waterTextureRegion;
	private TextureRegion grassRegion;
	protected TextureRegion mInfo;

	//Database fields
	private ArrayList<LevelBottle> lstLevelBottle_Theme1 = new ArrayList<LevelBottle>();  
	private ArrayList<RandomLevel> lstRandomLevel = new ArrayList<RandomLevel>();

	private DatabaseManager mDBM;	
	
	// Main Menu
	private TextureRegion MainbackgroundRegion;
	/**
	 * A random angle in -8..7 chosen when the main scene is built.
	 */
	private int intMainScene_rotate;
	private TextureRegion MainCloudRegion;
	private TextureRegion MainTitleRegion;
	private TextureRegion MainBottleRegion;	
	
	
	private TiledTextureRegion mTiled_SoundSetting;	
	private TiledTextureRegion mTiled_LevelModeMenu;	
	private TiledTextureRegion mTiled_RandomGameMenu;	
	private TiledTextureRegion mTiled_MarketSetting;	
	private TiledTextureRegion mTiled_FacebookSetting;	
	
	
	protected Scene mMainScene;	
	protected MenuScene mAboutScene;	
	protected Scene mLevelSelectorScene;
	protected Scene mDifficultyScene;
	
	private TiledSprite spriteSound;
	Sprite spriteInfo = null;	
	
	private PhysicsWorld mMainScene_Physics;	
	Shape DarkenRect;
	boolean SoundSetting;
	
	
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
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 480 - grassRegion.getHeight(), this.grassRegion)));	       
        
                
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
        scene.attachChild(new Sprite(0, 480 - grassRegion.getHeight(), this.grassRegion));
                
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
	 		 
	 		 
	 		 //Random values; only the rotation angle is kept
	 		 int intRotate = new Random().nextInt(4);
	 		 // intRotateAngle falls in -8..7; only this value is kept, in intMainScene_rotate.
	 		 int intRotateAngle= new Random().nextInt(16) - 8;
	 		 int i = new Random().nextInt(10) - 5;
	 		 int j = new Random().nextInt(50);
	 		 intMainScene_rotate = intRotateAngle;
	 		 
	 		 
			scene.attachChild(Bottle);		
			// The physics world steps only while this scene is updated.
			scene.registerUpdateHandler(this.mMainScene_Physics);		
		
		
		
		
		// Attached after the bottle, so this grass is drawn in front of it.
		scene.attachChild(new Sprite(-10, 480 - grassRegion.getHeight() + 10, this.grassRegion));		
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
	
	
}
