/*
 * Draws a bottle as a sprite with its own Box2D world, in which a fixed pool of water particle
 * sprites sits between invisible static wall bodies. The constructor loads the textures, attaches
 * the two bottle halves, builds the walls, creates every pooled particle hidden and then shows as
 * many as the volume ratio asks for. Slice halves the capacity and animates the upper half away;
 * when that animation ends, work queued on the update thread lowers the roof, drops the upper
 * walls and rebalances the visible particles. BottleReset undoes a slice and refills,
 * SetCurrentVolume changes the fill, and UnloadResource tears everything down, after which the
 * object cannot be used again.
 */
package sg.drabevo.game;

import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class SpriteBottle extends Sprite {

	/**
	 * Size of the particle pool: every bottle creates this many water sprites up front and
	 * afterwards only toggles their visibility, so a volume of 3 out of 5 shows round(50 * 0.6) =
	 * 30 of them.
	 */
	private static int MAX_WATER_PARTICLES = 50;
	private BitmapTextureAtlas BitmapBottle;
	private Context ParentContext;
	private Engine ParentEngine;

	// Texture Region
	private TextureRegion TextureBottle_Upper;
	private TextureRegion TextureBottle_Lower;
	private TextureRegion TextureBottle_Parent;
	private TextureRegion TextureGarden_Bottle_Opaque;
	private TextureRegion TextureGarden_Bottle_Transparent;

	private int intBottleNumber = -1;
	/**
	 * Stays 0 for a whole bottle and becomes 1 after Slice; it feeds both the spawn height
	 * (intSlicedCount + 1) * 35 and the divisor in the particle-count formula.
	 */
	private int intSlicedCount = 0;
	private int intCanSlice = 0;
	private Point InitialLocation;

	private float fltCurrentVolume = 0;
	private float fltMaxVolume = 0;

	// Just to keep a copy if reset without restarting level
	private float fltCurrentVolume_Initial = 0;
	/**
	 * BottleReset restores fltMaxVolume and the volume from these two after a slice has changed
	 * them.
	 */
	private float fltMaxVolume_Initial = 0;

	// Each bottle will have their sprite and shape
	private Sprite spriteUpper;
	private Sprite spriteLower;
	private Sprite spriteGarden_Opaque;
	private Sprite spriteGarden_Transparent;

	// Box2D
	private PhysicsWorld mPhysicsWorld;
	private Body bodyRoof;
	private Body bodyGround;
	private Body bodyUpperLeft;
	private Body bodyUpperRight;
	private Body bodyLowerLeft;
	private Body bodyLowerRight;
	private Body bodyGardenLeft;
	private Body bodyGardenRight;

	// Collection of Shapes
	private Shape Ground;
	private Shape Roof;
	private Shape UpperLeft;
	private Shape UpperRight;
	private Shape LowerLeft;
	private Shape LowerRight;
	private Shape GardenLeft;
	private Shape GardenRight;

	// Water Sprite
	private ArrayList<SpriteWater> lstSprite = new ArrayList<SpriteWater>();
	private TextureRegion TextureWater;
	private final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.1f);
	/**
	 * Number of particles that should currently be visible, recomputed from fltCurrentVolume /
	 * fltMaxVolume whenever the volume or capacity changes.
	 */
	private int intMaxWaterSprite;
	private int intCurrentWaterCount = 0;
	/**
	 * One shape, inset 7 pixels on each side of the water texture, created by the first AddWater
	 * call and handed to every particle.
	 */
	private Shape SmallerCircle;

	/**
	 * Only types 0 to 4 load textures and build the halves; any other value leaves the texture
	 * regions and halves null.
	 */
	private int BottleType = 0;

	/**
	 * Order matters here: InitResource must run before InitBottle and InitWalls because both read
	 * the texture regions, and InitWalls sizes the walls from this sprite's width and height,
	 * which come from pTextureRegion. MaxVolume must be nonzero for the ratio below to be a usable
	 * number.
	 */
	public SpriteBottle(final int Type, final Context mContext, final Engine mEngine, final int BottleNumber, final int CanSlice, float CurrentVolume, float MaxVolume, float pX, float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);

		BottleType = Type;
		intBottleNumber = BottleNumber;
		intCanSlice = CanSlice;
		intSlicedCount = 0;
		ParentContext = mContext;
		ParentEngine = mEngine;
		InitialLocation = new Point((int) pX, (int) pY);

		fltCurrentVolume = CurrentVolume;
		fltCurrentVolume_Initial = CurrentVolume;
		fltMaxVolume = MaxVolume;
		fltMaxVolume_Initial = MaxVolume;

		this.setPosition(InitialLocation.x, InitialLocation.y);
		this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Each bottle gets a private world with gravity pointing down the screen's positive y
		// axis; the false argument stops bodies from sleeping.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);

		final float fltRatio = fltCurrentVolume / fltMaxVolume;
		// intSlicedCount was just set to 0, so the first branch always runs in the constructor.
		if (intSlicedCount == 0) {
			intMaxWaterSprite = Math.round(MAX_WATER_PARTICLES * fltRatio);
		} else {
			// MAX_WATER_PARTICLES / (intSlicedCount * 2) is integer division: with one slice it is
			// 50 / 2 = 25, so a full half bottle shows 25 particles.
			intMaxWaterSprite = Math.round((MAX_WATER_PARTICLES / (intSlicedCount * 2)) * fltRatio);
		}

		// Wall fixtures have density 0, elasticity 0.5 and friction 0.5; being static, their
		// density does not move them.
		wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
		
		InitResource();
		InitBottle();
		
		InitWalls();
		InitFullText();		
	}

	private void InitResource() {
		// The base path is global to the factory, so every asset name that follows resolves under
		// gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		switch (BottleType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Setting
			BitmapBottle = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TextureBottle_Parent = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "bottle_image.png", 0, 0);
			TextureBottle_Upper = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "upperhalf_bottle.png", 100, 0);
			TextureBottle_Lower = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "lowerhalf_bottle.png", 200, 0);
			TextureWater = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "water_v3.png", 300, 0);
			TextureBottleFull = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "bottle_full.png", 400, 0);
			break;
		default:
			break;
		}

		// For a type outside 0 to 4 BitmapBottle is still null when it is handed to the texture
		// manager.
		ParentEngine.getTextureManager().loadTexture(BitmapBottle);
	}

	private void InitBottle() {
		// Setting
		switch (BottleType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:				
			// Both halves sit 15 pixels below the bottle's top; the lower one is attached first so
			// the upper half draws over it.
			spriteUpper = new Sprite(0, 15, TextureBottle_Upper);
			spriteLower = new Sprite(0, 15, TextureBottle_Lower);
			
			attachChild(spriteLower);
			attachChild(spriteUpper);
			break;
		default:
			break;
		}
	}
	
	FixtureDef wallFixtureDef;	
	private void InitWalls() {
		// All rectangles are in the bottle's local coordinates: ground 15 pixels above the bottom,
		// roof at y 32, left walls at x 8, right walls at width minus 10, and each side split at
		// mid-height so a slice can remove just the upper pair. A 100 by 200 bottle gets its
		// ground at y 185 and its lower walls from y 100 to 200.
		Ground = new Rectangle(0, this.getHeight() - 5 - 10, this.getWidth(), 2);
		Roof = new Rectangle(0, 32, this.getWidth(), 2);
		LowerLeft = new Rectangle(8, this.getHeight() / 2, 2, this.getHeight() / 2);
		UpperLeft = new Rectangle(8, 0, 2, this.getHeight() / 2);
		LowerRight = new Rectangle(this.getWidth() - 10, this.getHeight() / 2, 2, this.getHeight() / 2);
		UpperRight = new Rectangle(this.getWidth() - 10, 0, 2, this.getHeight() / 2);
				
		// Alpha 0 keeps every wall invisible; the rectangles exist only to give the bodies their
		// size and place.
		Ground.setColor(0, 0, 255, 0);
		Roof.setColor(0, 0, 255, 0);
		UpperLeft.setColor(255, 0, 255, 0);
		UpperRight.setColor(255, 0, 255, 0);
		LowerLeft.setColor(0, 0, 255, 0);
		LowerRight.setColor(0, 0, 255, 0);
		
		// Each static body takes its size and position from its rectangle; no physics connector is
		// registered for walls here, so nothing ties them to later moves of their shapes.
		bodyGround = PhysicsFactory.createBoxBody(mPhysicsWorld, Ground, BodyType.StaticBody, wallFixtureDef);
		bodyRoof = PhysicsFactory.createBoxBody(mPhysicsWorld, Roof, BodyType.StaticBody, wallFixtureDef);
		bodyUpperLeft = PhysicsFactory.createBoxBody(mPhysicsWorld, UpperLeft, BodyType.StaticBody, wallFixtureDef);
		bodyUpperRight = PhysicsFactory.createBoxBody(mPhysicsWorld, UpperRight, BodyType.StaticBody, wallFixtureDef);
		bodyLowerLeft = PhysicsFactory.createBoxBody(mPhysicsWorld, LowerLeft, BodyType.StaticBody, wallFixtureDef);
		bodyLowerRight = PhysicsFactory.createBoxBody(mPhysicsWorld, LowerRight, BodyType.StaticBody, wallFixtureDef);

		attachChild(Ground);
		attachChild(Roof);
		attachChild(UpperLeft);
		attachChild(UpperRight);
		attachChild(LowerLeft);
		attachChild(LowerRight);

		// Every pooled particle is created first, then only intMaxWaterSprite of them are made
		// visible and active.
		CreateAllWater();
		InitWater();

		// Registering the world on this sprite steps the simulation only while the bottle entity
		// is being updated.
		registerUpdateHandler(mPhysicsWorld);

		// Second copies of the halves are attached after the water so they draw over the
		// particles; the later z-indices 1 and 2 keep that order after sortChildren.
		spriteUpper_OuterShell = new Sprite(0, 15, TextureBottle_Upper);
		spriteLower_OuterShell = new Sprite(0, 15, TextureBottle_Lower);

		attachChild(spriteUpper_OuterShell);
		attachChild(spriteLower_OuterShell);
	}

	private Sprite spriteUpper_OuterShell;
	private Sprite spriteLower_OuterShell;
	private TextureRegion TextureBottleFull;
	private Sprite BottleFullText;
	private void InitFullText() {		
		// The label hangs above and left of the bottle and stays hidden until SetFullText(true).
		BottleFullText = new Sprite(-40, -90, TextureBottleFull);
		BottleFullText.setVisible(false);
		attachChild(BottleFullText);
	}
	
	private void InitText() {

	}

	private void CreateAllWater() {
		for (int intLoop = 0; intLoop < MAX_WATER_PARTICLES; intLoop++) {
			// Every particle spawns at local x 35, y 35 on a whole bottle, or y 70 once sliced.
			AddWater(35, (intSlicedCount + 1) * 35);
		}
	}

	private void InitWater() {
		AttachWater(intMaxWaterSprite, 35, (intSlicedCount + 1) * 35);
	}

	/**
	 * Particles already marked out of bounds are left untouched. A visible one is hidden, returned
	 * to the spawn point and deactivated; with SetOutofBound true it is also flagged, so
	 * AttachWater skips it until BottleReset clears the flag.
	 */
	private void DettachWater(final int Index, final boolean SetOutofBound) {
		final SpriteWater w = lstSprite.get(Index);	
		if (!w.isOutofBount) {
			if (w.isVisible) {
				w.setVisible(false);
			
				w.setPosition(35, (intSlicedCount + 1) * 35);				
				w.SetActive(false);
			}

			if (SetOutofBound) {
				w.setVisible(false);
				w.isOutofBount = true;				
				w.SetActive(false);
			}
		}
	}

	/**
	 * Hides at most Count particles that are both in bounds and visible, taking them from the
	 * start of the list; if fewer qualify, fewer are hidden.
	 */
	private void DettachWater(int Count) {
		int intCount = 0;
		for (int i = 0; i < lstSprite.size(); i++) {
			if (intCount >= Count) {
				break;
			}
			SpriteWater w = lstSprite.get(i);
			if (!w.isOutofBount & w.isVisible) {
				
				w.setVisible(false);
			
				w.setPosition(35, (intSlicedCount + 1) * 35);
				w.SetActive(false);
				intCount++;
			}
		}
	}
	
	/**
	 * Hides and parks every particle, including out-of-bounds ones, but leaves their isOutofBount
	 * flags as they are.
	 */
	private void DettachAllWater() {		
		for (int i = 0; i < lstSprite.size(); i++) {
			SpriteWater w = lstSprite.get(i);			
			
			w.setVisible(false);
			
			w.setPosition(35, (intSlicedCount + 1) * 35);
			w.SetActive(false);
		}
	}

	/**
	 * Shows at most Count particles that are neither out of bounds nor visible, scanning from
	 * index 0; if fewer are free, fewer appear and nothing reports the shortfall.
	 */
	private void AttachWater(int Count, float pX, float pY) {
		int intCount = 0;

		for (int i = 0; i < lstSprite.size(); i++) {
			if (intCount >= Count) {
				break;
			}
			SpriteWater w = lstSprite.get(i);
			if (!(w.isOutofBount) & !(w.isVisible)) {
				w.setVisible(true);
				w.SetActive(true);
				intCount++;
			}
		}
	}	
	

	/**
	 * Each new particle is attached and listed before it is hidden; AttachWater reveals it later.
	 */
	private Sprite AddWater(float pX, float pY) {		
		if (SmallerCircle == null) {
			SmallerCircle = new Rectangle(7, 7, TextureWater.getWidth()-14, TextureWater.getHeight()-14);
		}

		final SpriteWater Water = new SpriteWater(SmallerCircle, mPhysicsWorld, pX, pY, TextureWater);
		attachChild(Water);
		lstSprite.add(Water);
		Water.setVisible(false);
		return Water;
	}
	
	private void RemoveWater() {
		final SpriteWater water = (SpriteWater) lstSprite.get(lstSprite.size() - 1);
		water.Unload();
		BufferObjectManager.getActiveInstance().unloadBufferObject(water.getVertexBuffer());
		detachChild(water);
	}
	
	/**
	 * Unloads and detaches the particle at that index but keeps its list entry, so UnloadResource
	 * can loop over stable indices and empty the list afterwards.
	 */
	private void RemoveWater(int Count) {
		final SpriteWater water = (SpriteWater) lstSprite.get(Count);
		water.Unload();
		BufferObjectManager.getActiveInstance().unloadBufferObject(water.getVertexBuffer());
		detachChild(water);
	}
	
	/**
	 * Restores the whole-bottle state. intSlicedCount goes back to 0 before SetCurrentVolume runs,
	 * so the count uses the 50-particle formula and the spawn height of 35.
	 */
	public void BottleReset() {
		this.SetInitialLocation();
		intMaxWaterSprite = 0;
		
		if (intSlicedCount > 0) {
			intSlicedCount = 0;
			// A cut still under way is stopped, so it does not cut the reset bottle.
			spriteUpper.clearEntityModifiers();
			spriteUpper_OuterShell.clearEntityModifiers();
			
			spriteUpper.setPosition(0, 15);
			spriteUpper.setAlpha(1.0f);
			spriteUpper.setRotation(0);
			spriteUpper.setVisible(true);
			spriteUpper_OuterShell.setPosition(0, 15);
			spriteUpper_OuterShell.setAlpha(1.0f);
			spriteUpper_OuterShell.setRotation(0);
			spriteUpper_OuterShell.setVisible(true);
			
			// A finished cut destroyed the upper wall bodies and moved the roof down, so reset
			// rebuilds the walls and puts the roof back at y 32.
			if (bodyUpperLeft == null) {
				bodyUpperLeft = PhysicsFactory.createBoxBody(mPhysicsWorld, UpperLeft, BodyType.StaticBody, wallFixtureDef);
				bodyUpperRight = PhysicsFactory.createBoxBody(mPhysicsWorld, UpperRight, BodyType.StaticBody, wallFixtureDef);
				attachChild(UpperLeft);
				attachChild(UpperRight);
			}
			
			// The roof body is destroyed and built again because a static body keeps the position
			// its rectangle had when it was created.
			mPhysicsWorld.destroyBody(bodyRoof);
			detachChild(Roof);
			Roof.setPosition(Roof.getX(), 32);
			bodyRoof = PhysicsFactory.createBoxBody(mPhysicsWorld, Roof, BodyType.StaticBody, wallFixtureDef);
			attachChild(Roof);			
		}
		
		// Clearing every out-of-bounds flag returns the whole pool to use; SetCurrentVolume then
		// decides which particles show.
		for (int i=0; i<lstSprite.size(); i++) {
			final SpriteWater w = lstSprite.get(i);
			w.isOutofBount = false;
			w.SetActive(false);
			w.setVisible(false);
		}
		

		// Capacity is restored before the volume so the ratio uses the original maximum: a max of
		// 10 halved to 5 and reset with an initial volume of 6 shows round(50 * 0.6) = 30
		// particles.
		fltMaxVolume = fltMaxVolume_Initial;
		SetCurrentVolume(fltCurrentVolume_Initial);		
	}
	
	/**
	 * Blocks the calling thread for one second, then queues RemoveWaterRunnable; ParentContext
	 * must be a SampleGameApp or the cast throws.
	 */
	private void RemoveStart() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			Log.e("BACKGROUND_PROC", e.getMessage());			
		}
		
		((SampleGameApp) ParentContext).runOnUpdateThread(RemoveWaterRunnable);
	}
	
	/**
	 * Permanently deletes particles sitting at or above the roof, or horizontally outside the span
	 * from the lower left wall to that x plus the upper half's width: their connector is
	 * unregistered, their body destroyed, and they leave the scene and the list.
	 */
	private Runnable RemoveWaterRunnable = new Runnable() {
		
		@Override
		public void run() {
			int intRemoved = 0;
			
			// Walking the list backwards keeps the indices still to be visited valid while entries
			// are removed.
			for (int intWaterCount = lstSprite.size() - 1; intWaterCount>= 0; intWaterCount--) {
				Sprite s = lstSprite.get(intWaterCount);
				if (s.getY() <= Roof.getY()) {

					// Destroy Sprite's physics
					PhysicsConnector facePhysicsConnector = mPhysicsWorld
							.getPhysicsConnectorManager().findPhysicsConnectorByShape(s);

					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());

					detachChild(s);
					
					lstSprite.remove(intWaterCount);
					intRemoved++;
					
				} else if (s.getX() < (LowerLeft.getX()) ||
						s.getX() > (LowerLeft.getX() + spriteUpper.getWidth())) {

					
					PhysicsConnector facePhysicsConnector = mPhysicsWorld
							.getPhysicsConnectorManager().findPhysicsConnectorByShape(s);

					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());

					detachChild(s);
					
					lstSprite.remove(intWaterCount);
					
					intRemoved++;
				} 								
			}		
			
			
		}
	};
	
	/**
	 * Only the first call does anything; afterwards intSlicedCount stays 1 until BottleReset.
	 */
	public void Slice() {
		
		if (intSlicedCount == 0) {			
			// The cast truncates before halving: a max of 7 becomes 3.0, and a current volume of 5
			// is then clamped to 3.
			fltMaxVolume = ((int)fltMaxVolume / 2);
			if (fltCurrentVolume > fltMaxVolume) {
				fltCurrentVolume = fltMaxVolume;
			}
			intSlicedCount++;
						
			// Over 0.5 seconds the upper half moves by (-15, -40), turns to -20 degrees and fades
			// out; the listener on this modifier drives all the physics changes.
			ParallelEntityModifier SplicedentityModifier = new ParallelEntityModifier(
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							((SampleGameApp) ParentContext).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
								}
							});
							
						}
						
						@Override
						public void onModifierFinished(final IModifier<IEntity> pEntityModifier,
								final IEntity pEntity) {							

							((SampleGameApp) ParentContext).runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									
									// The roof is rebuilt at the lower walls' top edge, which is
									// mid-height, closing off the lower half.
									mPhysicsWorld.destroyBody(bodyRoof);
									detachChild(Roof);
									Roof.setPosition(Roof.getX(), LowerLeft.getY());
									bodyRoof = PhysicsFactory.createBoxBody(mPhysicsWorld, Roof, BodyType.StaticBody, wallFixtureDef);
									attachChild(Roof);
									
									
									// The fields are cleared so UnloadResource does not destroy
									// these bodies a second time; BottleReset builds new ones.
									mPhysicsWorld.destroyBody(bodyUpperLeft);
									bodyUpperLeft = null;
									detachChild(UpperLeft);
									
									mPhysicsWorld.destroyBody(bodyUpperRight);
									bodyUpperRight = null;
									detachChild(UpperRight);
									
									spriteUpper.setVisible(false);
									spriteUpper_OuterShell.setVisible(false);
									// Particles at or above the new roof are hidden and flagged
									// out of bounds and counted in intRemoved; particles beside
									// the walls are left as they are.
									int intRemoved = 0;
									for (int intWaterCount = lstSprite.size() - 1; intWaterCount >= 0; intWaterCount--) {
										Sprite s = lstSprite.get(intWaterCount);
										if (s.getY() <= Roof.getY() + 0) {
																						
											DettachWater(intWaterCount, true);											
											intRemoved++;
											
										} else if (s.getX() < (LowerLeft.getX())) {
										
										} else if (s.getX() > LowerLeft.getX() + spriteUpper.getWidth()) {

										}
									}
									
									int Diff = 0; 
									
									// Recomputed with intSlicedCount now 1, so the target is
									// round(25 * ratio); a volume of 3 with a max of 3 gives 25.
									final float fltRatio = fltCurrentVolume / fltMaxVolume;

									int TempCount = 0;
									if (intSlicedCount == 0) {
										TempCount = Math.round(MAX_WATER_PARTICLES * fltRatio);
									} else {
										TempCount = Math.round((MAX_WATER_PARTICLES / (intSlicedCount * 2)) * fltRatio);
									}
									intMaxWaterSprite = TempCount;
									// Diff compares the target with the particles that were not
									// removed: with 20 removed and a target of 25, Diff = 25 - (50
									// - 20) = -5, so five are hidden; a positive Diff shows more,
									// and the shells are re-sorted above the new particles.
									Diff = intMaxWaterSprite - (MAX_WATER_PARTICLES - intRemoved);	
									
									if (Diff > 0) {
										for (int i=0; i< Math.abs(Diff); i++) {											
																					
										}
										
										AttachWater(Math.abs(Diff), 35, 35 * (intSlicedCount + 1));
										spriteUpper_OuterShell.setZIndex(1);
										spriteLower_OuterShell.setZIndex(2);
										sortChildren();
									} else {
										for (int i=0; i<Math.abs(Diff); i++) {
											
										}
										
										DettachWater(Math.abs(Diff));
									}
									
									intMaxWaterSprite = TempCount;
								}
							});
							
						}
					}, 
					new MoveByModifier(0.5f, -15, -40),
					new RotationModifier(0.5f, 0, -20),	
					new AlphaModifier(0.5f, 1, 0), 
					new FadeOutModifier(0.5f)					
					);			
			
			// Only this copy of the motion carries the listener, so the physics rework runs once
			// per slice.
			spriteUpper.registerEntityModifier(SplicedentityModifier);
			// A modifier keeps its own clock, so the shell gets its own copy of the same motion.
			spriteUpper_OuterShell.registerEntityModifier(new ParallelEntityModifier(
					new MoveByModifier(0.5f, -15, -40),
					new RotationModifier(0.5f, 0, -20),
					new AlphaModifier(0.5f, 1, 0),
					new FadeOutModifier(0.5f)));
		}
	}
	
	/**
	 * Z-index 0 keeps the label beneath the shells, which SetCurrentVolume and Slice set to 1 and
	 * 2.
	 */
	public void SetFullText(final boolean show) {
		BottleFullText.setVisible(show);
		BottleFullText.setZIndex(0);
		sortChildren();
	}

	/**
	 * Tears down sprites, wall bodies, particles and textures. The upper wall bodies are guarded
	 * because a finished slice has already destroyed them and set their fields to null. After this
	 * the pool list is null, so BottleReset, Slice and SetCurrentVolume can no longer be used.
	 */
	public void UnloadResource() {
		// Unload
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteUpper.getVertexBuffer());
		detachChild(spriteUpper);
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteUpper_OuterShell.getVertexBuffer());
		detachChild(spriteUpper_OuterShell);
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteLower.getVertexBuffer());
		detachChild(spriteLower);
		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteLower_OuterShell.getVertexBuffer());
		detachChild(spriteLower_OuterShell);
		
		PhysicsConnector RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(Roof);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		mPhysicsWorld.destroyBody(bodyRoof);
		detachChild(Roof);

		RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(Ground);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		mPhysicsWorld.destroyBody(bodyGround);
		detachChild(Ground);

		RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(LowerLeft);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		mPhysicsWorld.destroyBody(bodyLowerLeft);
		detachChild(LowerLeft);

		RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(LowerRight);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		mPhysicsWorld.destroyBody(bodyLowerRight);
		detachChild(LowerRight);

		RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(UpperLeft);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		if (bodyUpperLeft != null)
			mPhysicsWorld.destroyBody(bodyUpperLeft);
		detachChild(UpperLeft);

		RoofPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(UpperRight);
		mPhysicsWorld.unregisterPhysicsConnector(RoofPhysicsConnector);		
		if (bodyUpperRight != null)
			mPhysicsWorld.destroyBody(bodyUpperRight);
		detachChild(UpperRight);
		
		// RemoveWater leaves list entries in place, so every index stays valid during the first
		// loop; the second loop then empties the list from the end.
		int intWaterCount = lstSprite.size();
		for (int intLoop = 0; intLoop < intWaterCount; intLoop++) {
			RemoveWater(intLoop);
		}
		
		for (int intLoop = (intWaterCount - 1); intLoop >= 0; intLoop--) {
			lstSprite.remove(intLoop);
		}
		
		BufferObjectManager.getActiveInstance().unloadBufferObject(BottleFullText.getVertexBuffer());
		detachChild(BottleFullText);

		BufferObjectManager.getActiveInstance().unloadBufferObject(TextureWater.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject((TextureBottle_Lower.getTextureBuffer()));
		BufferObjectManager.getActiveInstance().unloadBufferObject(TextureBottle_Parent.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(TextureBottle_Upper.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(TextureBottleFull.getTextureBuffer());	

		// Unload Texture from TextureManager
		ParentEngine.getTextureManager().unloadTexture(BitmapBottle);	
				
		SmallerCircle = null;
		lstSprite = null;	
		
		spriteLower_OuterShell = null;
		spriteLower = null;				
		spriteLower_OuterShell = null;
		spriteUpper = null;
		
		bodyGround = null;
		bodyLowerLeft = null;
		bodyLowerRight = null;		
		bodyRoof = null;
		bodyUpperLeft = null;
		bodyUpperRight = null;
		
		BottleFullText = null;
		
		// System.gc only asks the runtime to collect; it does not guarantee that anything is
		// freed.
		System.gc();	
	}

	public PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}

	/**
	 * Returns the bottle to the position it was given in the constructor.
	 */
	public void SetInitialLocation() {
		this.setPosition(InitialLocation.x, InitialLocation.y);
	}
	
	/**
	 * The target count is computed at once on the calling thread, while hiding and showing
	 * particles is queued on the update thread. With a max of 10 and a volume of 4 a whole bottle
	 * shows round(50 * 0.4) = 20; with a sliced max of 5 and a volume of 4 it shows round(25 *
	 * 0.8) = 20.
	 */
	public void SetCurrentVolume(final float Volume) {
		fltCurrentVolume = Volume;
		final float fltRatio = fltCurrentVolume / fltMaxVolume;

		int TempCount = 0;
		if (intSlicedCount == 0) {
			TempCount = Math.round(MAX_WATER_PARTICLES * fltRatio);
		} else {
			TempCount = Math.round((MAX_WATER_PARTICLES / (intSlicedCount * 2)) * fltRatio);
		}
		intMaxWaterSprite = TempCount;
		
		((SampleGameApp) ParentContext).runOnUpdateThread(new Runnable() {
		
			@Override
			public void run() {
				// Hiding everything first makes the visible count equal the target, limited only
				// by how many in-bounds particles exist; a ratio of 1.2 asks for 60 but at most 50
				// can show.
				DettachAllWater();			
				AttachWater(intMaxWaterSprite, 35, ((intSlicedCount + 1) * 35));      		
				
				spriteUpper_OuterShell.setZIndex(1);
				spriteLower_OuterShell.setZIndex(2);      		
				sortChildren();
			}
		});
		
		intMaxWaterSprite = TempCount;      		
	}
	// Getter and Setter
	public int getBottleNumber() {
		return intBottleNumber;
	}

	public int getSlicedCount() {
		return intSlicedCount;
	}

	/**
	 * Returns the stored Point itself, so changes made to it by a caller also move where
	 * SetInitialLocation puts the bottle.
	 */
	public Point getInitialLocation() {
		return InitialLocation;
	}
	
	public float getCurrentVolume() {
		return fltCurrentVolume;
	}
	
	public float getMaxVolume() {
		return fltMaxVolume;
	}
}
