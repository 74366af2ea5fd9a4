/*
 * Mixin accessor that exposes class_304's timesPressed field for reading and writing, used by
 * pressKey to add presses.
 */
package com.dalreren.autokey_standardlibrary.mixins;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyBindingAccessor {

  @Accessor
  int getTimesPressed();

  @Accessor(value = "timesPressed")
  void setTimesPressed(int value);

}
