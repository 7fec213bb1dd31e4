package sg.drabevo.game;

import com.badlogic.gdx.math.Vector2;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Bottles are addressed by index. intHolder picks the bottle being moved and intTarget picks the
 * one receiving water, in both arrSpriteBottleObject and arrChangeableText_CurrentVolume. The
 * finish callbacks read these fields when they run, so the fields must stay unchanged until a pour
 * or fill completes.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener{
	boolean SoundSetting;
	private ChangeableText[] arrChangeableText_CurrentVolume;
	private SpriteBottle[] arrSpriteBottleObject;
	private TextureRegion[] arrWaterDrops;
	private int intHolder;
	private int intTarget;
	private Sound mBottlePouringSound;
	private Scene mScene;
	private Sprite spriteTap;
	/**
	 * -1 means no bottle is currently intersected.
	 */
	private int CurrentIntersectedWith = -1;
	private int intCurrentMoveCount = 0;
	private boolean isThreadStarted = false;
	int intToMinus = 0;
	int intToAdd = 0;
	boolean isPouring = false;
	private boolean isIntersectTap = false;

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
				arrSpriteBottleObject[intHolder].getSlicedCount();
						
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
							final float intDifference = arrSpriteBottleObject[intHolder].getCurrentVolume() - intTargetToFill;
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
					arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0, -9.80665f));
					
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
