/*
 * A menu item that shows its pressed state by stepping its tile. In BUTTON mode, a touch down
 * advances the tile, and moving out of bounds or lifting the finger steps it again; in TOGGLE
 * mode, each tap advances it once.
 */
package sg.drabevo.game;

import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSpriteMenuButton extends
		AnimatedSpriteMenuItem {

	private boolean pressed = false;

	public enum T {
		BUTTON, TOGGLE
	};

	/**
	 * Stays BUTTON unless it is set through the three-argument constructor or setType.
	 */
	private T type = T.BUTTON;

	public TiledSpriteMenuButton(int pID,
			TiledTextureRegion pTiledTextureRegion) {
		super(pID, pTiledTextureRegion);
	}

	public TiledSpriteMenuButton(int pID,
			TiledTextureRegion pTiledTextureRegion, T type) {
		super(pID, pTiledTextureRegion);
		setType(type);
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		switch (type) {
		case BUTTON:
			if (pSceneTouchEvent.isActionDown()) {
				if (!pressed) {
					pressed = !pressed;
					this.nextTile();
				}
			} else if (pSceneTouchEvent.isActionMove()) {
				// Points on an edge count as outside, since the checks use <= and >=. The pressed
				// flag makes nextTile run once per press and once per release.
				if (pSceneTouchEvent.getX() <= getX()
						|| pSceneTouchEvent.getX() >= getX() + getWidth()) {
					if (pressed) {
						pressed = !pressed;
						this.nextTile();
					}

				} else if (pSceneTouchEvent.getY() <= getY()
						|| pSceneTouchEvent.getY() >= getY() + getHeight()) {
					if (pressed) {
						pressed = !pressed;
						this.nextTile();
					}

				}
			} else if (pSceneTouchEvent.isActionUp()) {
				if (pressed) {
					pressed = !pressed;
					this.nextTile();
					// Returns false only on the release that ends a press; every other path
					// returns true.
					return false;
				}
			}
			break;
		case TOGGLE:
			if (!pressed) {
				pressed = !pressed;
				this.nextTile();
			}
			// Clearing the flag on release lets the next tap advance the tile again, so each tap
			// moves exactly one tile forward.
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				pressed = false;
			}
			break;
		}
		return true;
	}

	public void setType(T type) {
		this.type = type;
	}

	public T getType() {
		return type;
	}

}
