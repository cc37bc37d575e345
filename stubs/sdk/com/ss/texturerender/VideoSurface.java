// Stand-in for the video engine SDK's VideoSurface (com.ss.texturerender), which Maven Central does not serve.
package com.ss.texturerender;

/** The engine's own render surface; this engine renders nothing, so none is ever made. */
public class VideoSurface {
}
