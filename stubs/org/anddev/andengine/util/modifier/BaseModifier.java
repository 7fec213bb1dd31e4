// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.util.modifier;

/** Tells its listener when it starts (first update) and when it finishes. */
public abstract class BaseModifier<T> implements IModifier<T> {
	private final IModifierListener<T> mListener;
	private boolean mStarted;
	protected boolean mFinished;

	protected BaseModifier(final IModifierListener<T> pListener) {
		this.mListener = pListener;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mListener != null) {
				this.mListener.onModifierStarted(this, pItem);
			}
		}
		final float used = this.onManagedUpdate(pSecondsElapsed, pItem);
		if (this.mFinished && this.mListener != null) {
			this.mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	/** Advances, sets mFinished when done, and returns the seconds used. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, T pItem);

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}
}
