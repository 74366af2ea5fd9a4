package com.dalreren.autokey_standardlibrary.mixins;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lets MouseMixin write the cursor delta fields so it can clear them.
 */
@Mixin(class_312.class)
public interface MouseAccessor {

  /**
   * Sets the cursor movement since the last mouse update (cursorDeltaX).
   */
  @Accessor(value = "field_1789")
  void setCursorDeltaX(double value);

  /**
   * Sets the cursor movement since the last mouse update (cursorDeltaY).
   */
  @Accessor(value = "field_1787")
  void setCursorDeltaY(double value);

}
