package com.dalreren.autokey_standardlibrary.mixins;

import com.dalreren.autokey_standardlibrary.AimLock;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Targets the same class as MouseAccessor, which is what lets the cast of this to MouseAccessor
 * succeed.
 */
@Mixin(class_312.class)
public class MouseMixin {

  /**
   * Skips the mouse update while the aim is locked and drops the cursor movement, so the mouse does not
   * turn the player, not even once the lock ends; setYaw and setPitch do not go through it.
   */
  @Inject(method = "method_1606", at = @At("HEAD"), cancellable = true)
  private void lockAim(CallbackInfo callbackInfo)
  {
    // Both deltas are cleared before cancelling. Otherwise the movement gathered while locked
    // would turn the player on the first update after unlocking.
    if(AimLock.isLocked())
    {
      ((MouseAccessor) this).setCursorDeltaX(0);
      ((MouseAccessor) this).setCursorDeltaY(0);
      callbackInfo.cancel();
    }
  }

}
