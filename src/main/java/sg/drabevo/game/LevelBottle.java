/*
 * Builds one level tile as a Sprite with child entities: a frame chosen by the level type, the
 * level number text and, for completed levels, a row of three stars lit according to the steps
 * used. The constructor loads textures and the font through the engine's managers, then builds the
 * frame, the number and the stars in that order, each step reading fields that earlier steps set.
 * SetLevelType tears down the children and the frame atlas with UnloadResource and rebuilds them
 * for the new type and step count.
 */
package sg.drabevo.game;

import android.content.Context;
import android.graphics.Color;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LevelBottle extends Sprite  {

	//A reference to the current activity
    private Context ParentContext;
    /**
     * Supplies the texture and font managers used to load and unload this tile's resources.
     */
    private Engine ParentEngine;    
	
	//Level Info
	public int intLevelNumber;  
	//0=Locked;1=Unlocked;2=Success;3=ComingSoon
	public int intLevelType;	
	/**
	 * Steps used on the level; compared with RatingSteps to pick how many stars are lit.
	 */
	public int intStep;
	/**
	 * Step threshold per star band: fewer steps than this gives three lit stars, fewer than twice
	 * this gives two, and anything else gives one.
	 */
	public int RatingSteps;
	
	//Bottle Info
	public int BottleCount;
	public String BottleCurrent;
	public String BottleMax;
	public int BottleTarget;
	public int GasCount;
	public int KnifeCount;
	
	//Spawn Info
	private Sprite spriteSmiley1;
	private Sprite spriteSmiley2;
	private Sprite spriteSmiley3;
	private Sprite spriteBottle;
	private ChangeableText txtLevelStep;
	private ChangeableText txtLevelStepTitle;
	private ChangeableText txtLevelNumber;	
	
	//Textures
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mLevelFontTexture;
	private BitmapTextureAtlas mLevelFontSmallTexture;
	private BitmapTextureAtlas BitmapBottle;
	private StrokeFont mLevelFont;
	private StrokeFont mLevelFontSmall;
	private StrokeFont mLevelFontStep;
	private TextureRegion textureBottle_Locked;
	private TextureRegion textureBottle_Unlocked;
	private TextureRegion textureBottle_Success;
	private TextureRegion textureBottle_ComingSoon;
	private TextureRegion textureSmiley_OFF;
	private TextureRegion textureSmiley_ON;

	//Constructor
	public LevelBottle(Context mContext, Engine mEngine, int intLevel, int LevelType, int StepsUsed,int RatingCount,float pX, float pY, TextureRegion pTextureRegion)
	{
		super(pX, pY, pTextureRegion);		
		this.intLevelNumber = intLevel;
		this.intLevelType = LevelType;
		this.intStep = StepsUsed;
		this.RatingSteps = RatingCount;
		this.ParentContext = mContext;
		this.ParentEngine = mEngine;
		
		// Order matters: LoadResource must run before initBottle and initRating, which read its
		// texture regions, and LoadFontResource must run before InitText, which needs mLevelFont.
		LoadResource();
		LoadFontResource();
		initBottle();
		InitText();
		initRating();
		
	}
	
	public void ReloadResource()
	{
		// Unlike SetLevelType, this calls no UnloadResource first, and it keeps the font that the
		// constructor loaded.
		LoadResource();
		initBottle();
		InitText();
		initRating();
	}
	
	private void LoadFontResource()
	{
        mLevelFontTexture = new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mLevelFontSmallTexture = new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFontTexture = new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // The path is set on the shared FontFactory, so it applies to every later createFromAsset
        // call made through that factory.
        FontFactory.setAssetBasePath("font/");
        // Size 36, anti-aliased, with the given fill colour and a white stroke of width 1.
        mLevelFont = FontFactory.createStrokeFromAsset(mLevelFontTexture, ParentContext,"GROBOLD.ttf", 36, true, Color.rgb(0,31,130),1,Color.rgb(255,255,255));		
		// The atlases go to the texture manager and the font to the font manager; text drawn with
		// mLevelFont needs both to be loaded.
		ParentEngine.getTextureManager().loadTexture(mLevelFontTexture);
		ParentEngine.getTextureManager().loadTexture(mLevelFontSmallTexture);
        ParentEngine.getTextureManager().loadTexture(mFontTexture);
 	    ParentEngine.getFontManager().loadFont(mLevelFont);
	}
	
	private void LoadResource()
	{
		// Sets the base path on the shared region factory, so the asset names below resolve under
		// gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All six images share this 512x512 atlas at fixed offsets, and each must fit its slot;
		// for example, the star image at x 450 can be at most 62 pixels wide.
		BitmapBottle = new BitmapTextureAtlas(512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureBottle_Locked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "level_locked_80x80.png",0, 0);
		textureBottle_Unlocked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "level_box_unlock_v2.png", 150, 0);
		textureBottle_Success = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "level_box_success_v3.png", 0, 150);
		textureBottle_ComingSoon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "level_box_comingsoon.png", 300, 0);
		textureSmiley_OFF = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "icon_stars_off.png", 0, 300);
		textureSmiley_ON = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BitmapBottle, ParentContext, "icon_stars.png", 450, 0);
		// Sends the atlas to the texture manager; UnloadResource reverses this.
		ParentEngine.getTextureManager().loadTexture(BitmapBottle);
	}
		
	private void initBottle()
	{	
		
		//Level Type Frame
		switch (intLevelType)
		{
			//Locked
			case 0:
				spriteBottle = new Sprite(0, 0, textureBottle_Locked);	
				break;
			//Unlocked
			case 1:
				spriteBottle = new Sprite(0, 0, textureBottle_Unlocked);
				break;
			//Success
			case 2:
				spriteBottle = new Sprite(0, 0, textureBottle_Success);
				break;
			//Coming Soon
			case 3:
				spriteBottle = new Sprite(0, 0, textureBottle_ComingSoon);
				break;
		}		
		// The frame is attached before the number and the stars, so those children draw on top of
		// it. A type outside 0 to 3 creates no new sprite, so this attaches whatever spriteBottle
		// already held.
		this.attachChild(spriteBottle);
	}

	private void initRating() {
		// Attach to scene.		
		if(intLevelType == 2)
		{			
			// Worked bands with RatingSteps 10: 9 steps lights three stars, 15 lights two, and 20
			// or more lights one, so a success tile always shows at least one lit star.
			if(intStep < this.RatingSteps)
			{
				// Stars sit 22 pixels apart, at x 5, 27 and 49 and at y 48 within the tile.
				spriteSmiley1 = new Sprite(5, 48, textureSmiley_ON);
				spriteSmiley2 = new Sprite(27, 48, textureSmiley_ON);
				spriteSmiley3 = new Sprite(49, 48, textureSmiley_ON);
			}
			else if(intStep < this.RatingSteps * 2)
			{
				spriteSmiley1 = new Sprite(5, 48, textureSmiley_ON);
				spriteSmiley2 = new Sprite(27, 48, textureSmiley_ON);
				spriteSmiley3 = new Sprite(49, 48, textureSmiley_OFF);
			}
			else
			{
				spriteSmiley1 = new Sprite(5, 48, textureSmiley_ON);
				spriteSmiley2 = new Sprite(27, 48, textureSmiley_OFF);
				spriteSmiley3 = new Sprite(49, 48, textureSmiley_OFF);
			}
			// Stars are created and attached only for success tiles; other types leave the star
			// fields as they were.
			this.attachChild(spriteSmiley1);
			this.attachChild(spriteSmiley2);
			this.attachChild(spriteSmiley3);
		}
	}

	//*************************************************************
	
	private void InitText()
	{    	
    	//Level Number Text Info		
		int xItemOffSet = 0;
		// Both offsets are zero, so the number always sits at y 15 and only the digit count moves
		// it sideways.
		int yItemOffSet = 0;
		
    	//Level Number Text
    	if(this.intLevelNumber >= 10)
    	{
    		// Numbers of 10 or more start at x 20 and single digits at x 30, which shifts the
    		// narrower text right; three-digit numbers take the two-digit position.
    		txtLevelNumber = new ChangeableText(20 + xItemOffSet, 15 + yItemOffSet, this.mLevelFont, "" + this.intLevelNumber);
    	}
    	else
    	{
    		txtLevelNumber = new ChangeableText(30 + xItemOffSet, 15 + yItemOffSet, this.mLevelFont, "" + this.intLevelNumber);
    	}
		
    	// The text object is always created so that UnloadResource can detach it, but it is shown
    	// only on unlocked and success tiles.
    	if(this.intLevelType == 1 || this.intLevelType == 2)
    	{
    		this.attachChild(txtLevelNumber);    	         		
    	}    	
		     	  	
	}
	
	 /**
	  * Rebuilds the frame, the number and, for a success tile, the stars.
	  */
	 public void SetLevelType(int Type, int Step)
	 {
		 // The step count must be stored before initRating runs, because the number of lit stars
		 // is read from intStep.
		 this.intLevelType = Type;
		 this.intStep = Step;
		 // Old children and the frame atlas are released before the new ones are built, so the
		 // previous frame, number and stars do not stay attached.
		 UnloadResource();
		 LoadResource();
		 initBottle();
	   	 InitText();
	   	 initRating();
	 }
	 
 	/**
 	 * Requires spriteBottle and txtLevelNumber to be non-null, since they are dereferenced without
 	 * checks. The step texts and stars are null-checked because they may never have been created.
 	 */
 	public void UnloadResource()
 	{
 		// Free up space of textures in VRAM
 		BufferObjectManager.getActiveInstance().unloadBufferObject(spriteBottle.getVertexBuffer());
		this.detachChild(spriteBottle);
 		
 		BufferObjectManager.getActiveInstance().unloadBufferObject(txtLevelNumber.getVertexBuffer());
 		this.detachChild(txtLevelNumber);
 		
 		if (txtLevelStepTitle != null)
 		{ 		
			BufferObjectManager.getActiveInstance().unloadBufferObject(txtLevelStepTitle.getVertexBuffer());
			this.detachChild(txtLevelStepTitle);	
		}		
			 		
		if (txtLevelStep != null)
		{		
			BufferObjectManager.getActiveInstance().unloadBufferObject(txtLevelStep.getVertexBuffer());
			this.detachChild(txtLevelStep);		
		}
		
		if(spriteSmiley1 != null)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(spriteSmiley1.getVertexBuffer());
			this.detachChild(spriteSmiley1);
		}
		
		if(spriteSmiley2 != null)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(spriteSmiley2.getVertexBuffer());
			this.detachChild(spriteSmiley2);
		}
		
		if(spriteSmiley3 != null)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(spriteSmiley3.getVertexBuffer());
			this.detachChild(spriteSmiley3);
		}
		
		// Free up space of textures in VRAM
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureBottle_Locked.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureBottle_Unlocked.getTextureBuffer());		
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureBottle_Success.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureBottle_ComingSoon.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureSmiley_OFF.getTextureBuffer());
		BufferObjectManager.getActiveInstance().unloadBufferObject(textureSmiley_ON.getTextureBuffer());
		
		// Finally Free up space of texture atlas
		ParentEngine.getTextureManager().unloadTexture(BitmapBottle);
 	}
	
}
