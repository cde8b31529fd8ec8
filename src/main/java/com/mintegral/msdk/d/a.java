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
   private boolean b_3 = false;
   private long a_4;
   private LinkedList<String> c = new LinkedList();
   private LinkedList<String> d = new LinkedList();
   private u i_2;
   private i j;
   private int e = 0;
   private int f_2 = 0;
   private com.mintegral.msdk.videocommon.e.a h;
   private f g_2;
   // Message 1 is the periodic tick, message 2 processes the next queued unit.
   private Handler k = new Handler() {
      public final void handleMessage(Message message) {
         // Both message kinds change the lists and indexes while holding the instance lock.
         synchronized(a.this) {
            int what = message.what;
            if (what != 1) {
               if (what == 2) {
                  try {
                     // Every entry of c is visited before any entry of d. The index moves forward
                     // before the check, so a unit that is skipped or fails is not tried again in
                     // this pass.
                     if (a.this.c != null && a.this.c.size() > 0 && a.this.e < a.this.c.size()) {
                        String id = (String)a.this.c.get(a.this.e);
                        a.this.e++;
                        if (a.this.c(id)) {
                           a.this.a(id, false);
                        }
                        return;
                     }

                     if (a.this.d != null && a.this.d.size() > 0 && a.this.f_2 < a.this.d.size()) {
                        String id = (String)a.this.d.get(a.this.f_2);
                        ++a.this.f_2;
                        if (a.this.c(id)) {
                           a.this.a(id, true);
                        }
                        return;
                     }
                  } catch (Throwable t) {
                     g.c("LoopTimer", t.getMessage(), t);
                  }
               }
            } else {
               // Once b_3 is true, the tick stops scheduling itself. a(long) clears it and posts
               // the first tick.
               if (a.this.b_3) {
                  return;
               }

               // A new pass starts only when neither list is partway through: each list is empty,
               // its index is 0, or its index has reached the end. Both indexes are reset, and one
               // message 2 restarts the chain.
               if ((a.this.c == null || a.this.c.size() <= 0 || a.this.e == 0 || a.this.c.size() <= a.this.e) && (a.this.d == null || a.this.d.size() <= 0 || a.this.f_2 == 0 || a.this.d.size() <= a.this.f_2)) {
                  a.this.f_2 = 0;
                  a.this.e = 0;
                  a.this.k.sendMessage(a.this.k.obtainMessage(2));
               }

               this.sendMessageDelayed(this.obtainMessage(1), a.this.a_4);
            }

         }
      }
   };

   public final void a(long interval) {
      if (this.j == null) {
         this.j = i.a(com.mintegral.msdk.base.controller.a.d().h());
      }

      if (this.i_2 == null) {
         this.i_2 = u.a(this.j);
      }

      List<String> rewardList = this.i_2.a(287);
      if (rewardList != null) {
         this.d.addAll(rewardList);
         for (String id : rewardList) {
            this.b(id);
         }
      }

      List<String> adList = this.i_2.a(94);
      if (adList != null) {
         this.c.addAll(adList);
         for (String id : adList) {
            this.a(id);
         }
      }

      if (this.g_2 == null) {
         this.g_2 = f.a(this.j);
      }

      if (this.h == null) {
         com.mintegral.msdk.videocommon.e.b.a();
         this.h = com.mintegral.msdk.videocommon.e.b.b();
      }

      this.a_4 = interval;
      this.b_3 = false;
      this.k.sendMessageDelayed(this.k.obtainMessage(1), this.a_4);
   }

   // Returns true when the unit may be loaded now; otherwise the next unit is scheduled.
   private boolean c(String id) {
      boolean result = true;

      try {
         if (this.g_2 != null) {
            long limit;
            if (this.h != null) {
               limit = this.h.e();
            } else {
               limit = 0L;
            }

            // State 1 lets the unit load. State -1 drops the id from its list and from i_2. Any
            // other value skips the unit until the next pass. The limit is 0 when h is null.
            int state = this.g_2.a(id, limit);
            if (state != -1) {
               if (state == 1) {
                  return result;
               }
            } else if (!TextUtils.isEmpty(id)) {
               // Removing an entry shifts the later entries down by one while e or f_2 stays where
               // it is, so the entry that followed is first visited in the next pass.
               if (this.c != null && this.c.contains(id)) {
                  this.c.remove(id);
               } else if (this.d != null && this.d.contains(id)) {
                  this.d.remove(id);
               }

               if (this.i_2 != null) {
                  this.i_2.a(id);
               }
            }

            result = false;
            // A skipped unit sends message 2 straight away, so the chain continues without waiting
            // for a load callback. When g_2 is null, nothing is sent and the caller loads the
            // unit.
            this.k.sendMessage(this.k.obtainMessage(2));
         }
      } catch (Throwable t) {
         g.c("LoopTimer", t.getMessage(), t);
      }

      return result;
   }

   private void a(final String id, final boolean rewardMode) {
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
               a.this.k.sendMessage(a.this.k.obtainMessage(2));
               loader.a((com.mintegral.msdk.reward.a.b)null);
            }

            @Override
            public final void b() {
               a.this.k.sendMessage(a.this.k.obtainMessage(2));
               loader.a((com.mintegral.msdk.reward.a.b)null);
            }
         });
         loader.f();
      } catch (Exception ex) {
         g.c("LoopTimer", ex.getMessage(), ex);
      }

   }

   public final void a(String id) {
      // An id that is already present is ignored and is not passed to i_2 again.
      if (!this.c.contains(id)) {
         this.c.add(id);
         if (this.i_2 != null) {
            this.i_2.a(id, 94);
         }
      }

   }

   public final void b(String id) {
      if (!this.d.contains(id)) {
         this.d.add(id);
         if (this.i_2 != null) {
            this.i_2.a(id, 287);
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
