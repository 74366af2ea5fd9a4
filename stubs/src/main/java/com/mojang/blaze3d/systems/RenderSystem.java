// Stand-in for Mojang's RenderSystem: the render state (shader, color, bound textures) later drawing uses.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

import java.util.function.Supplier;

public final class RenderSystem {
    private static final class_2960[] shaderTextures = new class_2960[12];
    private static Supplier<class_5944> shader;
    private static final float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {
    }

    /**
     * Stores the supplier uncalled; the game's RenderSystem calls it at once and keeps the shader.
     */
    public static void setShader(Supplier<class_5944> shader) {
        RenderSystem.shader = shader;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static void setShaderTexture(int texture, class_2960 id) {
        shaderTextures[texture] = id;
    }

    public static class_2960 getShaderTexture(int texture) {
        return shaderTextures[texture];
    }
}
