package sg.drabevo.game;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener
{

    private StrokeFont mFont;
    private StrokeFont mStrokeFont;

	private Scene mScene;
	private DatabaseManager mDBM;
	private int m_intTheme = -1;

	private TextureRegion DefaultBottleRegion;
	private int intBottleCount = 4;		//number of bottle
	private int intTargetedVolume = 35;	//target volume

	/**
	 * These are parallel arrays indexed by bottle number, from 0 to intBottleCount - 1.
	 */
	private int[] arrBottle_MaxVolume; //store bottle maximum volume
	private int[] arrBottle_CurrentVolume;//store the current bottle volume 
	private ChangeableText[] arrChangeableText_CurrentVolume;// bottle volume text
	
	private ChangeableText txtTargetVolume; //target volume text
	private ChangeableText txtStepTaken; //steps taken

	private Sprite SettingIcon;
	private TextureRegion settingTextureRegion;
	private TextureRegion levelBackground;
	
	boolean isSpriteMove = false;
	boolean isMenuShow = false;
	
	//support for tutorial
	private TiledTextureRegion mTiled_TutorialPlay;
	private TextureRegion mTutorialStep1_Texture;
	private TextureRegion mTutorialTitle_Texture;
	private TextureRegion mTutorialBK_Texture;

	private TiledSprite spriteTutorialPlay; 
	private Sprite spriteTutorialTitle,spriteTutorialBk,spriteKnifeTutorialStep1;
	

	
	private int intTipCount = 0; //support for free flow tutorial
	
	private BitmapTextureAtlas mTutorialTextureAtlas;
	private BitmapTextureAtlas mTutorialBk;

	protected Scene mTutorialScene;
	protected Scene mTutorialFreeFlowScene;
	protected Scene mTutorialKnifeScene;
	protected Scene mTutorialBoilScene;

	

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
				int intDividedLength = (int)(800 - intMinus) / intBottleCount;
				int intX = (int)(intDividedLength*intLoop) + (int)((intDividedLength - DefaultBottleRegion.getWidth())/2);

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
			new Sprite(800 - settingTextureRegion.getWidth() - 10, 10,settingTextureRegion)
			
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
			  SettingIcon.setPosition(800 - settingTextureRegion.getWidth() - 10, 70);
		  }
		  else
		  {
			  SettingIcon.setPosition(800 - settingTextureRegion.getWidth() - 10, 10);
		  }
		  
		 
		  mScene.attachChild(SettingIcon);
		  mScene.registerTouchArea(SettingIcon);
	}
	  	
	  private void InitTutorialHeader()
	  {

	  }

	
	protected TextureRegion mLoadingGame_TextureRegion, mDeveloperTitle;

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
	    
	    protected Scene mDeveloperScene;
		protected Scene mLoadingGameScene;
		protected Scene mLoadingLevelScene;
		protected TextureRegion mLoadingLevel_TextureRegion;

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
																 480 - 90,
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
																 480 - 90,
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

}
