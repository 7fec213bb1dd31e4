// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration);
		this.mFrom = pFromX;
		this.mTo = pToX;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentage, final float pPercentageDelta) {
		pEntity.setPosition(this.mFrom + (this.mTo - this.mFrom) * pPercentage, pEntity.getY());
	}
}
