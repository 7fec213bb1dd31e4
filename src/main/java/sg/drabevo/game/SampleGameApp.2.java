package sg.drabevo.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

import sg.drabevo.game.utils.IabHelper;
import sg.drabevo.game.utils.IabResult;
import sg.drabevo.game.utils.Inventory;
import sg.drabevo.game.utils.Purchase;

public class SampleGameApp extends LayoutGameActivity implements IAccelerometerListener,Scene.IOnSceneTouchListener,MenuScene.IOnMenuItemClickListener ,ScrollDetector.IScrollDetectorListener
{
	private int intCurrentMoveCount = 0;
	private int intTargetedVolume =35;
	
	private int m_intLevelTheme1_Count = 15;
	private int m_intLevelTheme2_Count = 10;
	private int m_intLevelTheme3_Count = 15;
	private int m_intLevelTheme4_Count = 10;
	
	
	private SmoothCamera mSmoothCamera; 
	private Camera mCamera;

	private DatabaseManager mDBM;
	private ChangeableText[] arrChangeableText_CurrentVolume;
	private ChangeableText txtStepTaken;
	
	private SpriteBottle[] arrSpriteBottleObject;
	
	Shape DarkenRect;
	protected MenuScene mDonateScene;
	
	private int intHolder;
	private int intTarget;
	boolean isPouring = false;
	
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		
	}
	
	@Override
	public Engine onLoadEngine() {
	

		mDBM = new DatabaseManager(getBaseContext());
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// compute your public key and store it in base64EncodedPublicKey
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result) 
			   {
	            if (!result.isSuccess())
	            {
	            	Log.d("In App Lib", "Problem setting up In-app Billing: " + result);
		    	}
	            else
	            {
	            	// billing is ready: query the donation item
	            	additionalSkuList.add("test_donate099");
	            	mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
	            }
	         }
       });
		
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, 
		                          Purchase purchase) 
			{
			   if (result.isFailure()) 
			   {
				   runOnUpdateThread(new Runnable() 
				   	{
		             @Override
		             public void run() 
		             {
		            	 mDonateScene.detachChild(DarkenRect);
						 mDonateScene.back();
		             }
				   });
					runOnUiThread(new Runnable()
					  {
					     @Override
					     public void run()
					     {
					      	final AlertDialog.Builder ab = new AlertDialog.Builder(SampleGameApp.this);
							
							String strTitle = "Error, Please try again.";
							
							ab.setTitle(strTitle);
							ab.setPositiveButton("OK",new DialogInterface.OnClickListener() 
							{
										
									public void onClick(DialogInterface dialog, int which) {
									}
							});
							ab.show();
					     }
					  });
					
				   return;
			   } 
			   else //Success
			   {
			         String Sku = purchase.getSku();
			         String OrderId = purchase.getOrderId();
				     String DeveloperPayload = purchase.getDeveloperPayload();
				     

				     mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				     mDBM.saveAdFree(true);
				     
				     
					     runOnUpdateThread(new Runnable() 
					   	{
			             @Override
			             public void run() 
			             {
			            	 mDonateScene.detachChild(DarkenRect);
							 mDonateScene.back();
			             }
					   });
						runOnUiThread(new Runnable()
						  {
						     @Override
						     public void run()
						     {
						      	final AlertDialog.Builder ab = new AlertDialog.Builder(SampleGameApp.this);
								
								String strTitle = "Thank for your contribution! We shall continuously develop more updates! Your game is Ad-Free!";
								
								ab.setTitle(strTitle);
								ab.setPositiveButton("OK",new DialogInterface.OnClickListener() 
								{
											
										public void onClick(DialogInterface dialog, int which) {
										}
								});
								ab.show();
						     }
						  });
			   }
			}
			   
		};
		
		mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) 
			{
				if (result.isFailure()) 
				{
				}
				else 
				{
					inv.getSkuDetails("test_donate099").getPrice();
				}
			}
		};
			
			
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				
				result.isSuccess();
			}
		};
		
		
		
		
		if (mDBM.GetLevelTheme1_Info() == "null")
		{
			if (mDBM.GetLevelInfo() == "null")
			{
				
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme1_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				
				
				
				mDBM.saveLevelTheme1_Info(Default_Level_Attr);
			}
			else
			{
				String[] arrInfo=mDBM.GetLevelInfo().split("[|]");
				
				if (arrInfo.length > 0)
				{
					String strNewTheme1= TransferOldToNew(1,arrInfo);
					mDBM.saveLevelTheme1_Info(strNewTheme1);	
					
				}
				
			}
			

		}

		if (mDBM.GetLevelTheme2_Info() == "null")
		{
			if (mDBM.GetLevelInfo() == "null")
			{
				
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme2_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme2_Info(Default_Level_Attr);
			}
			else
			{
				String[] arrInfo=mDBM.GetLevelInfo().split("[|]");
				if (arrInfo.length > 0)
				{
					String strNewTheme2= TransferOldToNew(2,arrInfo);
					mDBM.saveLevelTheme2_Info(strNewTheme2);	
					
				}
			}
			
			

		}
		
		mDBM.GetLevelTheme3_Info();
		
		if (mDBM.GetLevelTheme3_Info() == "null")
		{
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme3_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme3_Info(Default_Level_Attr);

		}
		
		if (mDBM.GetLevelTheme4_Info() == "null")
		{
				String Default_Level_Attr="";
				
				for (int intLoop =1; intLoop <=m_intLevelTheme4_Count; intLoop++)
				{
					if (intLoop ==1)
					{
						Default_Level_Attr+=intLoop+",1,0,0|";		
					}
					else
					{
						Default_Level_Attr+=intLoop+",0,0,0|";	
					}
					
				}
				mDBM.saveLevelTheme4_Info(Default_Level_Attr);

		}
		
		mCamera = new org.anddev.andengine.engine.camera.Camera(0, 0, 800, 480);
		
		this.mSmoothCamera = new SmoothCamera(0, 0, 800, 480, 100, 100, 1);
		
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), mSmoothCamera);
		engineOptions.setNeedsSound(true);
		
		return new Engine(engineOptions);
	}
	
	List<String> additionalSkuList = new ArrayList<String>();

	// The helper object
	IabHelper mHelper;
	
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = null;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener=null;
	
	private Runnable PourRunnable = new Runnable() {
        public void run() 
        {
        	arrSpriteBottleObject[intHolder].registerEntityModifier(
         			new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {

						public void onModifierStarted(IModifier<IEntity> pModifier,
        						IEntity pItem) 
        				{
        					isPouring = true;
        					runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                }
                            });
        						
        				}
        						

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pEntityModifier, IEntity pEntity) 
						{
							runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                	
                                	arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0,SensorManager.GRAVITY_EARTH));
                                	isPouring = false;
									arrSpriteBottleObject[intHolder].SetFullText(false);
									
										if (isSuccess)
										{
											
											MenuAction(1,true);	
										}

                                }
                            });
							
						}
						
        			}, new MoveXModifier(0.5f, arrSpriteBottleObject[intHolder].getX(), arrSpriteBottleObject[intHolder].getInitialLocation().x),
        			new MoveYModifier(0.5f, arrSpriteBottleObject[intHolder].getY(), arrSpriteBottleObject[intHolder].getInitialLocation().y),
        			new RotationModifier(0.2f,-120,0)));
        	
    	
    	 	txtStepTaken.setText("Moved: " + intCurrentMoveCount);       	
    	 	arrChangeableText_CurrentVolume[intTarget].setText((int) arrSpriteBottleObject[intTarget].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intTarget].getMaxVolume() + " ml");
    	 	arrChangeableText_CurrentVolume[intHolder].setText((int) arrSpriteBottleObject[intHolder].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intHolder].getMaxVolume() + " ml");
    	 	
    	 	
			if (arrSpriteBottleObject[intTarget].getCurrentVolume() == intTargetedVolume || arrSpriteBottleObject[intHolder].getCurrentVolume() == intTargetedVolume)
    		{
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}
			

		
			arrChangeableText_CurrentVolume[intHolder].setPosition(arrSpriteBottleObject[intHolder].getInitialLocation().x, arrSpriteBottleObject[intHolder].getInitialLocation().y -70);

        }
        
	};
	
	
	private boolean isSuccess = false;
	private Runnable AfterFillWaterRunnable = new Runnable() {
		 	
        public void run() 
        {
        	arrSpriteBottleObject[intHolder].registerEntityModifier(
         			new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {

						public void onModifierStarted(IModifier<IEntity> pModifier,
        						IEntity pItem) 
        				{
        					isPouring = true;
        					runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                }
                            });
        						
        				}
        						

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pEntityModifier, IEntity pEntity) 
						{
							runOnUiThread(new Runnable() 
            				{

                                @Override
                                public void run() 
                                {        	                	
                                	
                                	arrSpriteBottleObject[intHolder].getPhysicsWorld().setGravity(new Vector2(0,SensorManager.GRAVITY_EARTH));
                                	isPouring = false;
									arrSpriteBottleObject[intHolder].SetFullText(false);

                                }
                            });
							
						}
						
        			}, new MoveXModifier(0.5f, arrSpriteBottleObject[intHolder].getX(), arrSpriteBottleObject[intHolder].getInitialLocation().x),
        			new MoveYModifier(0.5f, arrSpriteBottleObject[intHolder].getY(), arrSpriteBottleObject[intHolder].getInitialLocation().y)));
        	
    	
    	 	arrChangeableText_CurrentVolume[intHolder].setText((int) arrSpriteBottleObject[intHolder].getCurrentVolume() + " ml \n / " + (int) arrSpriteBottleObject[intHolder].getMaxVolume() + " ml");
    	 	

			arrChangeableText_CurrentVolume[intHolder].setPosition(arrSpriteBottleObject[intHolder].getInitialLocation().x, arrSpriteBottleObject[intHolder].getInitialLocation().y -70);

        }
        
	};

}
