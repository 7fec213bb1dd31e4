package sg.drabevo.game;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.LoopModifier;

/**
 * Game screen that loads theme-specific textures and lays out bottles, knives, burners and a tap.
 * It lets a knife or burner be selected by tapping.
 */
public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener,
		Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {

	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas GameSceneTextureAtlas;
	private TextureRegion DefaultBottleRegion; // Texture Bottle
	private TextureRegion TapTexture; // Tap
	private TextureRegion DefaultBottleHolderRegion; // Bottle Holder
	private TextureRegion backgroundRegion, // Background
			settingTextureRegion, // Setting
			levelBackground, 
			levelCloud;

	private Sprite spriteTap;
	private Sprite[] arrGas;
	private Sprite[] arrKnife;
	private Sprite spriteBackground;
	private Sprite spriteCloud;

	LoopEntityModifier entityModifier;
	
	private TextureRegion textureKnife;
	private TextureRegion textureGas, textureGasBurner;

	private Scene mScene;
	private SpriteBottle[] arrSpriteBottleObject;
	private ChangeableText[] arrChangeableText_CurrentVolume;
	private ChangeableText txtStepTaken;
	private int intBottleCount = 4; // Total Bottle Screen
	private int intCurrentMoveCount = 0;
	private int intKnifeCount = 2;
	private int intGasCount = 2;

	boolean isSpriteMove = false;
	boolean isPouring = false;
	boolean isSlice = false;
	boolean isBoil = false;

	private boolean isSuccess = false;
	private int intCurrentKnifeSelected = -1;
	private int intCurrentGasSelected = -1;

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
			int intSpacer = ((intLoop + 0) * textureGas.getWidth())
					+ (intLoop + 0) * 10;

			arrGas[intLoop] = new Sprite(intSpacer + 10, 95, textureGas) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if (pSceneTouchEvent.isActionDown()) {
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
							intCurrentGasSelected = -1;
							unregisterEntityModifier(entityModifier);
							// Clearing the modifier can stop the pulse part-way, so the scale is
							// restored to 1.
							setScale(1f);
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
			int intSpacer = ((intLoop + 0) * textureKnife.getWidth())
					+ (intLoop + 0) * 10;

			arrKnife[intLoop] = new Sprite(intSpacer + 10, 95, textureKnife) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if (pSceneTouchEvent.isActionDown()) {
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
							intCurrentKnifeSelected = -1;
							unregisterEntityModifier(entityModifier);
							setScale(1f);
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
	
}
