package sg.drabevo.game;

import com.badlogic.gdx.math.Vector2;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {

		
	//regions of the bottle and holder sprites
	private TextureRegion DefaultBottleRegion,
		DefaultBottleHolderRegion;
	//the bottle presently intersected with, -1 for none
	private int CurrentIntersectedWith=-1;
	//number of bottles
	private int intBottleCount=4;
	
	private int intKnifeCount=2;
	private int intGasCount=2;
	
	//start of the drag and offset of the touch from the bottle centre
	float X_Start=0,Y_Start=0,intX_OffSet=0,intY_OffSet=0;
	//holder and target while intersecting
	private int intHolder,intTarget;
	//the main layer
	private Scene mScene;
	//the holder sprites under the bottles
	private Sprite[] arrBottleHolderSprite;
	//the bottle objects used in the game
	private SpriteBottle[] arrSpriteBottleObject;
	//intialize the thread as false not started
	private boolean isThreadStarted=false;
	//initailly make the sprite fixed
	boolean isSpriteMove=false;
	//the max volume of the bottle
	private int[] arrBottle_MaxVolume;
	//current level volume of he bottle
	private int[] arrBottle_CurrentVolume;
	//the number display text of the level for the bottle
	private ChangeableText[] arrChangeableText_CurrentVolume;
	boolean isPouring=false;
	//sound setting, to enable/ disable sound
	boolean SoundSetting;
	private TextureRegion[] arrWaterDrops;

	//a knife is selected and the next touched bottle gets sliced
	boolean isSlice=false;
	//a gas burner is selected and the next touched bottle gets boiled
	boolean isBoil=false;
	//pouring and splash sounds
	private Sound mBottlePouringSound,mWaterSplashSound;
	//the slice to cut into two
	private Sound mSliceSound;
	//here to tap to fill the bottle
	private Sprite spriteTap;
	//the gas burner and knife tools
	private Sprite[] arrGas,arrKnife;		
	LoopEntityModifier entityModifier;
	float X=0,Y=0;	
	private boolean isSuccess=false;
	private TextureRegion textureGasBurner;
	
	private int intCurrentKnifeSelected=-1;
	private int intCurrentGasSelected=-1;
	
	private int m_intTheme=-1;
	private boolean isIntersectTap=false;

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
			int intDividedLength = (800-intMinus) / intBottleCount;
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
									l.setColor(25, 60, 70, 1);
									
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
								float dblNewVolume=(float) (arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume() -5);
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
									intX_OffSet = (float) (ftX - intCenterX);
									intY_OffSet = (float) (ftY - intCenterY);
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
													pSceneTouchEvent.getX()- getWidth() / 2
															- intX_OffSet,
													pSceneTouchEvent.getY()- getHeight() / 2
															- intY_OffSet);
											// The volume label follows the bottle 50 px left and
											// 140 px up from the touch, less the same offset.
											arrChangeableText_CurrentVolume[intSelectedBottle ]
													.setPosition(
															pSceneTouchEvent
																	.getX()
																	- 50
																	- intX_OffSet,
															pSceneTouchEvent
																	.getY()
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
																// The field intTarget is read when the thread runs,
																// not at the moment the thread is created.
																PinStart(intTarget);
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
											((SpriteBottle) o).SetInitialLocation();
											((SpriteBottle) o).SetFullText(false);										     
											
											arrChangeableText_CurrentVolume[intSelectedBottle ]
													.setPosition(
															((SpriteBottle) o).getInitialLocation().x,
															((SpriteBottle) o).getInitialLocation().y - 70);
											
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
									float dblNewVolume=(float) (arrSpriteBottleObject[intSelectedBottle ].getCurrentVolume() -5);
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
	}
