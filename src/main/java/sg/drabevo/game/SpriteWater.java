/*
 * A sprite whose position and rotation follow a Box2D circle body. The constructor builds the body
 * but leaves it inactive, so it takes no part in the simulation until SetActive(true). Unload
 * removes the connector and the body from the world.
 */
package sg.drabevo.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class SpriteWater extends Sprite
{	
	//Body Object
	Body body = null;

	/**
	 * Density 1, elasticity 0.5 and friction 0.1, in the order that
	 * PhysicsFactory.createFixtureDef takes them.
	 */
	private FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.1f);
	private PhysicsWorld mPhysicsWorld;
	
	//Check if Water is in game scene
	public boolean isVisible = false;
	public boolean isOutofBount = false;
	
	public SpriteWater(Shape shape, PhysicsWorld _PhysicsWorld, float pX, float pY, TextureRegion pTextureRegion)
	{        	
		super(pX, pY, pTextureRegion);
		this.mPhysicsWorld = _PhysicsWorld;
		// The passed shape only sizes and places the circle body, and it is moved to the start
		// point first so the body begins there.
		shape.setPosition(pX, pY);
		shape.setColor(255, 0, 0);
		body = PhysicsFactory.createCircleBody(mPhysicsWorld, shape, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		
		this.setPosition(pX, pY);  			
		// Each physics update, the connector copies the body's position and rotation onto this
		// sprite.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
		body.setActive(false);		
	}
	
	//SetVisible and Active Body
	public void SetActive(boolean active)
	{		
		isVisible = active;
		// isVisible only mirrors the flag; this method does not change the sprite's own drawing
		// visibility.
		if(active)
			body.setActive(true);
		else
			body.setActive(false);
	}
	
	//Detached Physics Sprite and Unload the Vertex Buffer
	public void Unload()
	{
		PhysicsConnector facePhysicsConnector;
	
		BufferObjectManager.getActiveInstance().unloadBufferObject(getVertexBuffer());
		// This finds the connector that the constructor registered for this sprite. Because the
		// fields are cleared afterwards, SetActive and Unload must not be called again on this
		// object.
		facePhysicsConnector = this.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this);
		this.mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		this.mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
		
		body = null;
		FIXTURE_DEF = null;
		mPhysicsWorld = null;
	}
}
