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

public class SampleGameApp extends LayoutGameActivity implements
        IAccelerometerListener, Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener,
        ScrollDetector.IScrollDetectorListener {

    // ===========================================================
    // Fields
    // ===========================================================

    private Scene mScene;

    private BitmapTextureAtlas mTutorialTextureAtlas;

    private TextureRegion mTutorialTitle_Texture;
    private TextureRegion mTutorialStep1_Texture;
    private TextureRegion mTutorialStep2_Texture;
    private TextureRegion mTutorialStep3_Texture;
    private TextureRegion mTutorialStep4_Texture;

    private TextureRegion mTutorialBK_Texture;
    private BitmapTextureAtlas mTutorialBk;

    private Sprite spriteTutorialTitle;

    private TiledSprite spriteTutorialNext;
    private TiledSprite spriteTutorialPlay;
    private TiledSprite spriteTutorialPrevious;

    boolean isSpriteMove = false;
    
    private Sprite spriteKnifeTutorialStep1;
    private Sprite spriteKnifeTutorialStep2;
    private Sprite spriteKnifeTutorialStep3;
    private Sprite spriteKnifeTutorialStep4;

    private Sprite spriteTutorialBk;

    private TiledTextureRegion mTiled_TutorialNext;
    private TiledTextureRegion mTiled_TutorialPlay;
    private TiledTextureRegion mTiled_TutorialPrevious;

    protected Scene mTutorialBoilScene;
    protected Scene mTutorialFreeFlowScene;
    protected Scene mTutorialKnifeScene;

    private int intTipCount = 0;
    boolean isMenuShow = false;

    /**
     * Builds the knife tutorial into mTutorialKnifeScene, which must already exist.
     * mTiled_TutorialPlay, mTiled_TutorialNext and mTiled_TutorialPrevious must be loaded before
     * this runs, since the buttons are built from them. On return only step 1 is visible and
     * intTipCount is 0.
     */
    private void InitKnifeTutorialScene() {
        mTutorialKnifeScene.setTouchAreaBindingEnabled(true);

        // The base path applies to every later createFromAsset call, so the asset names below are
        // looked up under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // The title and all four steps share this atlas at fixed offsets: (0,0), (710,0), (0,500),
        // (0,900) and (0,1500). Each image must fit its slot without overlapping another, so
        // resizing an image may mean moving these offsets.
        mTutorialTextureAtlas = new BitmapTextureAtlas(2048, 2048,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mTutorialTitle_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "tutorial_title.png", 0, 900);

        mTutorialStep1_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step1.png", 0, 0);
        mTutorialStep2_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step2.png", 710, 0);
        mTutorialStep3_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step3.png", 0, 500);
        mTutorialStep4_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialTextureAtlas, this,
                        "knife_tutorial_step4.png", 0, 1500);

        // Loaded only after every region is placed, so the upload includes all five images.
        this.getTextureManager().loadTexture(mTutorialTextureAtlas);

        mTutorialBk = new BitmapTextureAtlas(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mTutorialBK_Texture = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(mTutorialBk, this, "tutorial_bk2.png", 0, 0);

        this.getTextureManager().loadTexture(mTutorialBk);

        // The background is attached first and has the lowest z-index, so it stays behind
        // everything else.
        spriteTutorialBk = new Sprite(0, 0, mTutorialBK_Texture);
        spriteTutorialBk.setZIndex(0);

        mTutorialKnifeScene.attachChild(spriteTutorialBk);

        // Centres the sprite on x = 400. For example, a 300-wide title starts at x = 250.
        spriteTutorialTitle = new Sprite(400
                - mTutorialTitle_Texture.getWidth() / 2, 0,
                mTutorialTitle_Texture);
        // The z-indexes rank background 0, steps 1 to 4, title 5 and Play 7. They only affect
        // drawing order once the scene sorts its children.
        spriteTutorialTitle.setZIndex(5);

        // Steps sit directly under the title, so y equals the title height. Steps 3 and 4 use 10
        // pixels less.
        spriteKnifeTutorialStep1 = new Sprite(400
                - mTutorialStep1_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() + 0, mTutorialStep1_Texture);
        spriteKnifeTutorialStep1.setZIndex(1);

        spriteKnifeTutorialStep2 = new Sprite(400
                - mTutorialStep2_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() + 0, mTutorialStep2_Texture);
        spriteKnifeTutorialStep2.setZIndex(2);
        // Only step 1 starts visible, matching intTipCount = 0 below.
        spriteKnifeTutorialStep2.setVisible(false);

        spriteKnifeTutorialStep3 = new Sprite(400
                - mTutorialStep3_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() - 10, mTutorialStep3_Texture);
        spriteKnifeTutorialStep3.setZIndex(3);
        spriteKnifeTutorialStep3.setVisible(false);

        spriteKnifeTutorialStep4 = new Sprite(400
                - mTutorialStep4_Texture.getWidth() / 2,
                mTutorialTitle_Texture.getHeight() - 10, mTutorialStep4_Texture);
        spriteKnifeTutorialStep4.setZIndex(4);
        spriteKnifeTutorialStep4.setVisible(false);

        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep1);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep2);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep3);
        mTutorialKnifeScene.attachChild(spriteKnifeTutorialStep4);

        mTutorialKnifeScene.attachChild(spriteTutorialTitle);

        // intTipCount is the step being shown, from 0 to 3. It must always agree with which step
        // sprite is visible.
        intTipCount = 0;

        // The x offset uses a quarter of the tiled region's width. If the region holds two tiles
        // in a row, that is half of one tile, which centres the button on x = 400. The y is 480 -
        // 90 = 390.
        spriteTutorialPlay = new TiledSprite(400
                - this.mTiled_TutorialPlay.getWidth() / 4,
                480f - 90f, this.mTiled_TutorialPlay) {
            // Each button keeps its own press state. Every change to isDown is paired with exactly
            // one nextTile() call, so the pressed and normal tiles stay in step with it.
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    // Dragging outside the sprite's bounds cancels the press. The later finger-up
                    // then finds isDown false and does nothing.
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();
                            isSpriteMove = false;
                            // The unload and the scene switch are posted to the update thread
                            // rather than run inside this touch callback, which is still handling
                            // this scene's touch area. ShowAd and the flag below run at once,
                            // before the posted work.
                            runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    UnloadKnifeTutorialScene();
                                    mEngine.setScene(mScene);
                                }
                            });

                            isMenuShow = false;
                            ShowAd(true);
                        }

                    }

                }

                // Returning true marks every touch on this button as handled, including ones that
                // change nothing.
                return true;

            }
        };

        // Next is placed from step 1's bounds: 50 pixels in from its right edge and 60 up from its
        // bottom.
        spriteTutorialNext = new TiledSprite(spriteKnifeTutorialStep1.getX()
                + spriteKnifeTutorialStep1.getWidth() - 50,
                spriteKnifeTutorialStep1.getY()
                        + spriteKnifeTutorialStep1.getHeight() - 60,
                mTiled_TutorialNext) {
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();

                            // Next moves forward 0→1→2→3. At 3 it hides itself, and the guard
                            // makes any further release a no-op. Previous is shown once the user
                            // is past step 0.
                            if (intTipCount < 3) {

                                switch (intTipCount) {
                                case 0:

                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(true);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialPrevious.setVisible(true);
                                    intTipCount = 1;
                                    break;
                                case 1:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(true);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialPrevious.setVisible(true);
                                    intTipCount = 2;
                                    break;
                                case 2:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(true);

                                    spriteTutorialPrevious.setVisible(true);

                                    this.setVisible(false);

                                    intTipCount = 3;
                                    break;

                                }

                            }

                        }

                    }

                }

                return true;

            }
        };

        // Previous is placed 45 pixels left of step 1, on the same row as Next.
        spriteTutorialPrevious = new TiledSprite(spriteKnifeTutorialStep1
                .getX() - 45, spriteKnifeTutorialStep1.getY()
                + spriteKnifeTutorialStep1.getHeight() - 60,
                mTiled_TutorialPrevious) {
            boolean isDown = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    if (isDown == false) {
                        isDown = true;
                        nextTile();
                    }

                } else if (pSceneTouchEvent.isActionMove()) {
                    if ((pSceneTouchEvent.getX() < this.getX())
                            || pSceneTouchEvent.getX() > (this.getX() + this
                                    .getWidth())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    } else if ((pSceneTouchEvent.getY() < this.getY())
                            || pSceneTouchEvent.getY() > (this.getY() + this
                                    .getHeight())) {
                        if (isDown == true) {
                            isDown = false;
                            nextTile();
                        }

                    }
                } else if (pSceneTouchEvent.isActionUp()) {
                    if (isDown == true) {
                        if (isDown) {
                            isDown = false;
                            nextTile();

                            // Previous moves back 3→2→1→0 and shows Next again. On reaching 0 it
                            // hides itself, so it cannot be pressed at step 0.
                            if (intTipCount > 0) {
                                switch (intTipCount) {
                                case 1:

                                    spriteKnifeTutorialStep1.setVisible(true);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    this.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 0;
                                    break;
                                case 2:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(true);
                                    spriteKnifeTutorialStep3.setVisible(false);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 1;
                                    break;
                                case 3:
                                    spriteKnifeTutorialStep1.setVisible(false);
                                    spriteKnifeTutorialStep2.setVisible(false);
                                    spriteKnifeTutorialStep3.setVisible(true);
                                    spriteKnifeTutorialStep4.setVisible(false);

                                    spriteTutorialNext.setVisible(true);

                                    intTipCount = 2;
                                    break;

                                }

                            }

                        }

                    }

                }

                return true;

            }
        };

        spriteTutorialPlay.setZIndex(7);

        mTutorialKnifeScene.attachChild(spriteTutorialPlay);

        // Only Play is attached and registered for touch in this method.
        mTutorialKnifeScene.registerTouchArea(spriteTutorialPlay);
    }

   
    /**
     * Expects spriteTutorialBk, spriteKnifeTutorialStep1, spriteTutorialTitle and
     * spriteTutorialPlay to be non-null. Each vertex buffer is read through its field before the
     * field is cleared. Afterwards every tutorial sprite field is null, so the sprites must be
     * rebuilt before any further use.
     */
    private void UnloadBoilTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialBk.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialBk);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteKnifeTutorialStep1);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialTitle.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialTitle);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialPlay.getVertexBuffer());
        mTutorialBoilScene.detachChild(spriteTutorialPlay);
        mTutorialBoilScene.unregisterTouchArea(spriteTutorialPlay);

        // Once these fields are null, a second unload call would fail when it reads
        // getVertexBuffer() on them.
        spriteTutorialBk = null;

        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;

        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        // Both atlases are unloaded only after the sprites that draw from them are detached. The
        // texture region fields still point into these unloaded atlases.
        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        // This is only a request for garbage collection; the JVM may ignore it.
        System.gc();
    }

    /**
     * Same sequence as the boil unload, applied to mTutorialFreeFlowScene, with the same non-null
     * preconditions.
     */
    private void UnloadFreeFlowTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialBk.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialBk);
        
        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteKnifeTutorialStep1);
        
        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialTitle.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialTitle);

        BufferObjectManager.getActiveInstance().unloadBufferObject(
                spriteTutorialPlay.getVertexBuffer());
        mTutorialFreeFlowScene.detachChild(spriteTutorialPlay);
        mTutorialFreeFlowScene.unregisterTouchArea(spriteTutorialPlay);

        spriteTutorialBk = null;
        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;
        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        System.gc();

    }

    /**
     * Requires all nine tutorial sprites to be non-null. It is reached from the Play button's
     * posted runnable before the scene switches back to mScene.
     */
    private void UnloadKnifeTutorialScene() {

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialBk.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialBk);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep1.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep1);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep2.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep2);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep3.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep3);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteKnifeTutorialStep4.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteKnifeTutorialStep4);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialTitle.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialTitle);

        // Next and Previous are detached here whether or not they were attached. Their buffers are
        // unloaded here and again below.
        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialNext.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPlay.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPrevious.getVertexBuffer());
        mTutorialKnifeScene.detachChild(spriteTutorialPrevious);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialNext.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialNext);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPlay.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialPlay);

        BufferObjectManager.getActiveInstance().unloadBufferObject(spriteTutorialPrevious.getVertexBuffer());
        mTutorialKnifeScene.unregisterTouchArea(spriteTutorialPrevious);

        // Clearing the fields comes last, because every step above reads the sprites through them.
        spriteTutorialBk = null;
        spriteKnifeTutorialStep1 = null;
        spriteKnifeTutorialStep2 = null;
        spriteKnifeTutorialStep3 = null;
        spriteKnifeTutorialStep4 = null;
        spriteTutorialTitle = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        spriteTutorialNext = null;
        spriteTutorialPlay = null;
        spriteTutorialPrevious = null;

        mEngine.getTextureManager().unloadTexture(mTutorialTextureAtlas);
        mEngine.getTextureManager().unloadTexture(mTutorialBk);

        System.gc();

    }

}
