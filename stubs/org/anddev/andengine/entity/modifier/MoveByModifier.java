// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX;
	private final float mY;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration);
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentage, final float pPercentageDelta) {
		pEntity.setPosition(pEntity.getX() + this.mX * pPercentageDelta, pEntity.getY() + this.mY * pPercentageDelta);
	}
}
