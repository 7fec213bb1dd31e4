// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/** A modifier that changes its entity over a fixed duration. */
public abstract class EntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	protected EntityModifier(final float pDuration) {
		super(null);
		this.mDuration = pDuration;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final float used = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		final float before = this.percentage();
		this.mSecondsElapsed += used;
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
		}
		final float after = this.mFinished ? 1 : this.percentage();
		this.onSetValues(pEntity, after, after - before);
		return used;
	}

	private float percentage() {
		return this.mDuration <= 0 ? 0 : Math.min(1, this.mSecondsElapsed / this.mDuration);
	}

	/** pPercentage is the share of the duration passed (0..1); pPercentageDelta the part added now. */
	protected abstract void onSetValues(IEntity pEntity, float pPercentage, float pPercentageDelta);

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
