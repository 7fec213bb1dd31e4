// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene graph. Its lists are copy-on-write, since the UI thread and the update thread
 * both change them. Position is the top-left corner in the parent's coordinates; rotation (degrees,
 * clockwise) and scale turn about the centre.
 */
public class Entity implements IEntity {
	private final CopyOnWriteArrayList<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
	private volatile Entity mParent;
	private float mX;
	private float mY;
	private float mRotation;
	private float mScale = 1;
	private boolean mVisible = true;
	private int mZIndex;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getScaleX() {
		return this.mScale;
	}

	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	/** Nothing is drawn, so colour and alpha are not kept. */
	public void setAlpha(final float pAlpha) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/** An entity that already has a parent is moved here from it. */
	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		final Entity oldParent = child.mParent;
		if (oldParent != null) {
			oldParent.detachChild(child);
		}
		child.mParent = this;
		this.mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = this.mChildren.remove(pEntity);
		if (removed) {
			((Entity) pEntity).mParent = null;
		}
		return removed;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public Entity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** Orders the children by z-index; equal ones keep their order. */
	public void sortChildren() {
		this.mChildren.sort(new Comparator<Entity>() {
			@Override
			public int compare(final Entity pA, final Entity pB) {
				return Integer.compare(pA.mZIndex, pB.mZIndex);
			}
		});
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	/** The own update handlers, then the modifiers (a finished one leaves), then the children. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : this.mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final Entity child : this.mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** The point rotation and scale turn about, in local coordinates. */
	protected float getCenterX() {
		return 0;
	}

	protected float getCenterY() {
		return 0;
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float cx = this.getCenterX(), cy = this.getCenterY();
		final float dx = (pX - cx) * this.mScale, dy = (pY - cy) * this.mScale;
		final double r = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		final float x = this.mX + cx + dx * cos - dy * sin;
		final float y = this.mY + cy + dx * sin + dy * cos;
		final Entity parent = this.mParent;
		return parent == null ? new float[] { x, y } : parent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final Entity parent = this.mParent;
		final float[] p = parent == null ? new float[] { pX, pY } : parent.convertSceneToLocalCoordinates(pX, pY);
		final float cx = this.getCenterX(), cy = this.getCenterY();
		final float dx = p[0] - this.mX - cx, dy = p[1] - this.mY - cy;
		final double r = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		final float scale = this.mScale == 0 ? Float.MIN_VALUE : this.mScale;
		p[0] = cx + (dx * cos + dy * sin) / scale;
		p[1] = cy + (dy * cos - dx * sin) / scale;
		return p;
	}
}
