// Stand-in for the game engine (AndEngine GLES1): only what this project calls; it draws nothing.
package org.anddev.andengine.opengl.buffer;

/** What getVertexBuffer and getTextureBuffer return; it holds nothing. */
public class BufferObject {
}
