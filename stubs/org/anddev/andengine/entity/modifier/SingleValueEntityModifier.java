// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** A modifier that takes one value of its entity from a start to an end over its duration. */
abstract class SingleValueEntityModifier extends EntityModifier {
	private final float mFrom;
	private final float mTo;

	SingleValueEntityModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentage, final float pPercentageDelta) {
		this.onSetValue(pEntity, this.mFrom + (this.mTo - this.mFrom) * pPercentage);
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);
}
