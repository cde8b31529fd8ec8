package com.mintegral.msdk.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.u;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.reward.a.c;

import java.util.LinkedList;
import java.util.List;

public final class a {
   private boolean stopped = false;
   private long interval;
   private LinkedList<String> adIds = new LinkedList<>();
   private LinkedList<String> rewardIds = new LinkedList<>();
   private u unitTable;
   private i store;
   private int adIndex = 0;
   private int rewardIndex = 0;
   private com.mintegral.msdk.videocommon.e.a rewardSettings;
   private f campaignCache;
   // Message 1 is the periodic tick, message 2 processes the next queued unit.
   private Handler handler = new Handler() {
      public final void handleMessage(Message message) {
         // Both message kinds change the lists and indexes while holding the instance lock.
         synchronized(a.this) {
            int what = message.what;
            if (what != 1) {
               if (what == 2) {
                  try {
                     // Every entry of adIds is visited before any entry of rewardIds. The index
                     // moves forward before the check, so a unit that is skipped or fails is not
                     // tried again in this pass.
                     if (a.this.adIds != null && a.this.adIds.size() > 0 && a.this.adIndex < a.this.adIds.size()) {
                        String id = a.this.adIds.get(a.this.adIndex);
                        a.this.adIndex++;
                        if (a.this.canLoad(id)) {
                           a.this.load(id, false);
                        }
                        return;
                     }

                     if (a.this.rewardIds != null && a.this.rewardIds.size() > 0 && a.this.rewardIndex < a.this.rewardIds.size()) {
                        String id = a.this.rewardIds.get(a.this.rewardIndex);
                        ++a.this.rewardIndex;
                        if (a.this.canLoad(id)) {
                           a.this.load(id, true);
                        }
                        return;
                     }
                  } catch (Throwable t) {
                     g.c("LoopTimer", t.getMessage(), t);
                  }
               }
            } else {
               // Once stopped is true, the tick stops scheduling itself. a(long) clears it and
               // posts the first tick.
               if (a.this.stopped) {
                  return;
               }

               // A new pass starts only when neither list is partway through: each list is empty,
               // its index is 0, or its index has reached the end. Both indexes are reset, and one
               // message 2 restarts the chain.
               if ((a.this.adIds == null || a.this.adIds.size() <= 0 || a.this.adIndex == 0 || a.this.adIds.size() <= a.this.adIndex) && (a.this.rewardIds == null || a.this.rewardIds.size() <= 0 || a.this.rewardIndex == 0 || a.this.rewardIds.size() <= a.this.rewardIndex)) {
                  a.this.rewardIndex = 0;
                  a.this.adIndex = 0;
                  a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
               }

               this.sendMessageDelayed(this.obtainMessage(1), a.this.interval);
            }

         }
      }
   };

   public final void a(long interval) {
      if (this.store == null) {
         this.store = i.a(com.mintegral.msdk.base.controller.a.d().h());
      }

      if (this.unitTable == null) {
         this.unitTable = u.a(this.store);
      }

      List<String> rewardList = this.unitTable.a(287);
      if (rewardList != null) {
         this.rewardIds.addAll(rewardList);
         for (String id : rewardList) {
            this.b(id);
         }
      }

      List<String> adList = this.unitTable.a(94);
      if (adList != null) {
         this.adIds.addAll(adList);
         for (String id : adList) {
            this.a(id);
         }
      }

      if (this.campaignCache == null) {
         this.campaignCache = f.a(this.store);
      }

      if (this.rewardSettings == null) {
         com.mintegral.msdk.videocommon.e.b.a();
         this.rewardSettings = com.mintegral.msdk.videocommon.e.b.b();
      }

      this.interval = interval;
      this.stopped = false;
      this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.interval);
   }

   // Returns true when the unit may be loaded now; otherwise the next unit is scheduled.
   private boolean canLoad(String id) {
      boolean result = true;

      try {
         if (this.campaignCache != null) {
            long limit;
            if (this.rewardSettings != null) {
               limit = this.rewardSettings.e();
            } else {
               limit = 0L;
            }

            // State 1 lets the unit load. State -1 drops the id from its list and from unitTable.
            // Any other value skips the unit until the next pass. The limit is 0 when
            // rewardSettings is null.
            int state = this.campaignCache.a(id, limit);
            if (state != -1) {
               if (state == 1) {
                  return result;
               }
            } else if (!TextUtils.isEmpty(id)) {
               // Removing an entry shifts the later entries down by one while adIndex or
               // rewardIndex stays where it is, so the entry that followed is first visited in the
               // next pass.
               if (this.adIds != null && this.adIds.contains(id)) {
                  this.adIds.remove(id);
               } else if (this.rewardIds != null && this.rewardIds.contains(id)) {
                  this.rewardIds.remove(id);
               }

               if (this.unitTable != null) {
                  this.unitTable.a(id);
               }
            }

            result = false;
            // A skipped unit sends message 2 straight away, so the chain continues without waiting
            // for a load callback. When campaignCache is null, nothing is sent and the caller loads
            // the unit.
            this.handler.sendMessage(this.handler.obtainMessage(2));
         }
      } catch (Throwable t) {
         g.c("LoopTimer", t.getMessage(), t);
      }

      return result;
   }

   private void load(final String id, final boolean rewardMode) {
      try {
         Context context = com.mintegral.msdk.base.controller.a.d().h();
         if (context == null) {
            return;
         }

         final c loader = new c(context, id);
         loader.a(rewardMode);
         loader.a(new com.mintegral.msdk.reward.a.b() {
            @Override
            public final void a() {
            }

            @Override
            public final void a(String message) {
               // Both the failure callback and the completion callback queue the next unit and
               // then pass null to the loader. Exactly one message 2 per load keeps a single chain
               // going.
               a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
               loader.a((com.mintegral.msdk.reward.a.b)null);
            }

            @Override
            public final void b() {
               a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
               loader.a((com.mintegral.msdk.reward.a.b)null);
            }
         });
         loader.f();
      } catch (Exception ex) {
         g.c("LoopTimer", ex.getMessage(), ex);
      }

   }

   public final void a(String id) {
      // An id that is already present is ignored and is not passed to unitTable again.
      if (!this.adIds.contains(id)) {
         this.adIds.add(id);
         if (this.unitTable != null) {
            this.unitTable.a(id, 94);
         }
      }

   }

   public final void b(String id) {
      if (!this.rewardIds.contains(id)) {
         this.rewardIds.add(id);
         if (this.unitTable != null) {
            this.unitTable.a(id, 287);
         }
      }

   }

   a(byte unused) {
      this();
   }

   private a() {
   }

   /**
    * The single instance is created when a_2 is first initialized, which is the first time a_2.a
    * is read.
    */
   static final class a_2 {
      static a a = new a();
   }
}
