// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFrom = pFromY;
		this.mTo = pToY;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentage, final float pPercentageDelta) {
		pEntity.setPosition(pEntity.getX(), this.mFrom + (this.mTo - this.mFrom) * pPercentage);
	}
}
