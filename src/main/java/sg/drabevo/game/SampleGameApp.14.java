package sg.drabevo.game;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Activity that also acts as accelerometer, scene-touch, menu-click and scroll listener. The
 * methods here build the tutorial scene and the coming-soon scene and tear the tutorial down
 * again.
 */
public class SampleGameApp extends LayoutGameActivity implements
        IAccelerometerListener, Scene.IOnSceneTouchListener,
        MenuScene.IOnMenuItemClickListener, ScrollDetector.IScrollDetectorListener {

    /**
     * Tutorial Scene
     */
    private TextureRegion mTutorialBK_Texture, mTutorialStep1_Texture,
            mTutorialStep2_Texture, mTutorialStep3_Texture, mTutorialTitle_Texture;
    private TiledTextureRegion mTiled_TutorialPlay, mTiled_TutorialNext,
            mTiled_TutorialPrevious, mTiled_MainMenuMenu;
    protected Scene mTutorialScene;
    private BitmapTextureAtlas mTutorialBk, mTutorialTextureAtlas;
    private Sprite spriteTutorialBk, spriteTutorialStep1, spriteTutorialStep2,
            spriteTutorialStep3, spriteTutorialTitle;
    private TiledSprite spriteTutorialPlay, spriteTutorialNext,
            spriteTutorialPrevious;
    private Scene mScene;
    protected Scene mMainScene;
    protected Scene mComingSoonScene;
    protected TextureRegion mComingSoon_TextureRegion;
    private TextureRegion levelBackground;
    boolean isSpriteMove = false;
    /**
     * Tutorial step currently shown: 0, 1 or 2. Next and Previous move it and swap which step
     * sprite is visible.
     */
    private int intTipCount = 0;
    /**
     * Set to false when Play leaves the tutorial for the game scene.
     */
    boolean isMenuShow = false;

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

        // Attach order (background, steps, title, then Play) already matches the z-indices 0-4 and
        // 6, so drawing order is the same either way.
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
                - (mTiled_TutorialPlay.getWidth() / 4), 480 - 90,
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

        // Only the default branch exists, so Play is registered whatever intTipCount holds. Next
        // and Previous are not registered here.
        switch (intTipCount) {
        default:
            mTutorialScene.registerTouchArea(spriteTutorialPlay);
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
}
