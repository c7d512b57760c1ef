/*
 * Binds the chat screen's views to a ChatViewModel using a dirty-bit scheme held in mDirtyFlags.
 * The constructor ties the views to their slots and queues a full rebind. setViewModel and
 * onFieldChange only set bits and request a rebind. executeBindings then takes and clears those
 * bits, reads just the LiveData and StateFlow values whose bits are set, derives visibility and
 * enabled flags, and pushes them into the views. Clicks on the back, close, scroll-to-end and send
 * buttons come back through ViewClickListener ids 1 to 4 into onViewClick, which writes actions,
 * input events and the draft back to the view model, and text typed into the input flows into the
 * draft through inputCallback.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.chat.ButtonWithCounter;

import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import analytics.Analytics;
import app.chat3.ChatViewModel;
import app.chat3.SendMessageCoroutine;
import app.listeners.ViewClickListener;
import app.mibevo.RequestState;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.AccessToken;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import app.logging.Logger2;
import app.utils.AccessTokenKt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import events.AnalyticsEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Each observed field id from 0 to 12 owns dirty bit 1 << id, which matches the 13 passed to the
 * super constructor. Beyond the bits named on mDirtyFlags, executeBindings adds derived bits
 * 0x8000 to 0x100000 to the local copy during a pass; they are never stored in the field.
 */
public class ChatFragmentBinding extends ChatBinding implements ViewClickListener.ClickHandler {

   /**
    * Holds the views that have no binding expression: the toolbar goes to slot 14 and the
    * not-available text to slot 15. The private constructor reads both slots from the mapped
    * array.
    */
   public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

   /**
    * The four listeners are built once in the constructor with ids 1 to 4, and onViewClick
    * branches on those ids. They are attached to the buttons only on a full rebind.
    */
   public final View.OnClickListener backListener;
   public final View.OnClickListener closeListener;
   public final View.OnClickListener scrollToEndListener;
   public final View.OnClickListener sendListener;
   /**
    * Installed as messageInput's text watcher only when bit 0x4000 is set, so it is attached once
    * per full rebind rather than on every pass.
    */
   public InverseBindingListener inputCallback;
   // Bits 0x1-0x1000 mark changed observed fields, 0x2000 the view model, 0x4000 a full rebind
   public long mDirtyFlags;

   public final ConstraintLayout chatRoot;
   public final ProgressBar progressBar;

   static {
      ChatFragmentBinding.VIEW_ID_MAP.put(R.id.chat_toolbar, 14);
      ChatFragmentBinding.VIEW_ID_MAP.put(R.id.tv_chat_not_available, 15);
   }

   public ChatFragmentBinding(DataBindingComponent bindingComponent, View root) {
      // Collects 16 views, slots 0 to 15, from the inflated root. The private constructor then
      // casts each slot to its view type in the order the super constructor expects.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, VIEW_ID_MAP));
   }

   private ChatFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 13, (View) bindings[9], (AppCompatImageButton) bindings[13], (AppCompatEditText) bindings[11], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[14], (AppCompatTextView) bindings[8], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[5], (RecyclerView) bindings[6], (ButtonWithCounter) bindings[7], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
      // Writes the edited text back into the view model's draft
      this.inputCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Reads the current text of the input. If there is no view model or no draft LiveData,
            // the edit is dropped and not stored anywhere.
            String valueString = TextViewBindingAdapter.getTextString(ChatFragmentBinding.this.messageInput);
            ChatViewModel viewModelVal = ChatFragmentBinding.this.viewModel;
            if (viewModelVal != null) {
               if(!(viewModelVal.getMessageDraft() == null)) {
                  viewModelVal.getMessageDraft().setValue(valueString);
               }
            }
         }
      };
      this.mDirtyFlags = -1L;
      this.errorIndicator.setTag((String) null);
      this.sendButton.setTag((String) null);
      this.messageInput.setTag((String) null);
      this.infoLayout.setTag((String) null);
      this.headerLayout.setTag((String) null);
      this.backButton.setTag((String) null);
      this.closeButton.setTag((String) null);
      this.chatRoot = (ConstraintLayout) bindings[0];
      this.chatRoot.setTag((String) null);
      this.progressBar = (ProgressBar) bindings[12];
      this.progressBar.setTag((String) null);
      this.messageList.setTag((String) null);
      this.scrollToEndButton.setTag((String) null);
      this.subtitleView.setTag((String) null);
      this.titleView.setTag((String) null);
      this.statusView.setTag((String) null);
      // Tags the root so the binding can be found again from its root view.
      root.setTag(R.id.dataBinding, this);
      this.backListener = new ViewClickListener(this, 1);
      this.closeListener = new ViewClickListener(this, 2);
      this.scrollToEndListener = new ViewClickListener(this, 3);
      this.sendListener = new ViewClickListener(this, 4);
      synchronized (this) {
         // Replaces the flags with the full-rebind bit alone. Every mask tested in executeBindings
         // includes 0x4000, so the first pass reads every field and also attaches the listeners.
         this.mDirtyFlags = 16384L;
      }
      this.requestRebind();
   }

   @Override
   public void setViewModel(ChatViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         // Bit 0x2000 is part of every field mask, so the next pass reads every observable again
         // from the new model. It re-registers each one, and a null model registers nulls in their
         // place.
         this.mDirtyFlags |= 8192L;
      }
      this.notifyPropertyChanged(35);
      this.requestRebind();
   }

   @Override
   public final void onViewClick(int view, View clickedView) {
      // Set to 1 only when the recipient id is empty. It then selects the public-message analytics
      // label instead of the private one.
      int isPublic = 0;

      if (view == 1) {
         ChatViewModel back = this.viewModel;
         if (back != null) {
            Objects.requireNonNull(back);
            Logger2.log(back, LogLevel2.Debug, "back");
            // Resetting the input events makes the next pass hand ContactsList.Empty to
            // bindContactsList on chatRoot through bit 0x1000, and only then is the Back action
            // emitted. Close below does the same thing in the same order.
            back.getInputEvents().setValue(ContactsList.Empty.INSTANCE);
            back.getActions().setValue(ChatViewModel.Action.Back);
         }
      } else if (view == 2) {
         ChatViewModel closex = this.viewModel;
         if (closex != null) {
            Objects.requireNonNull(closex);
            Logger2.log(closex, LogLevel2.Debug, "close");
            closex.getInputEvents().setValue(ContactsList.Empty.INSTANCE);
            closex.getActions().setValue(ChatViewModel.Action.Close);
         }
      } else if (view == 3) {
         ChatViewModel scroll = this.viewModel;
         if (scroll != null) {
            Objects.requireNonNull(scroll);
            Logger2.log(scroll, LogLevel2.Debug, "scrollToEnd");
            // Unlike back and close, scrolling leaves the input events alone and only emits the
            // action.
            scroll.getActions().setValue(ChatViewModel.Action.ScrollToEnd);
         }
      } else if (view == 4) {
         ChatViewModel observ = this.viewModel;
         if (observ != null) {
            String draftValue = observ.getMessageDraft().getValue();
            // A null draft counts as an empty string. Surrounding whitespace is trimmed before the
            // length check, so a draft of "  hi  " becomes "hi" with length 2.
            AccessToken message = AccessTokenKt.toAccessToken(StringsKt.trim((CharSequence) draftValue == null ? "" : draftValue).toString());
            int length = message.value.length();
            // A message must hold between 1 and 1024 characters
            if (!(1 <= length && length < 1025)) {
               // A rejected message sets isMuted to true. That makes notMuted false in the next
               // pass, and notMuted is the value handed to setGone for errorIndicator. An
               // all-space draft trims to length 0 and takes this path, and so does one of 1025
               // characters.
               observ.isMuted().setValue(Boolean.TRUE);
               Logger2.log(observ, LogLevel2.Debug, "sendMessage: message does not meet constraints");
            } else {
               observ.isMuted().setValue(Boolean.FALSE);
               // Clearing the draft here also empties messageInput on the next pass through bit
               // 0x800. The trimmed text has already been captured in message.
               observ.getMessageDraft().setValue("");
               Logger2.log(observ, LogLevel2.Debug, Intrinsics.stringPlus("sendMessage: message = ", message));
               Analytics analytics = observ.getAnalytics();
               if (observ.getRecipientId().length() == 0) {
                  isPublic = 1;
               }
               Objects.requireNonNull(analytics);
               String eventName;
               if (isPublic == 1) {
                  eventName = AnalyticsEvent.SendPublicMessage.getLabel();
               } else {
                  if (isPublic != 0) {
                     throw new NoWhenBranchMatchedException();
                  }
                  eventName = AnalyticsEvent.SendPrivateMessage.getLabel();
               }
               analytics.logEvent("Conf", "Chat", eventName, "", analytics.getCurrentPortal());
               // Starts the send in the view model's scope, so the work is tied to that view
               // model's lifetime rather than to this binding. The message handed over is the
               // trimmed text captured before the draft was cleared.
               BuildersKt.launch(ViewModelKt.getViewModelScope(observ), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendMessageCoroutine(null, observ, message));
            }
         }
      }
   }

   @Override
   public void executeBindings() {
      long push;
      synchronized (this) {
         // Takes a copy of the flags and clears them under the lock. A change that arrives during
         // the pass sets fresh bits and causes another pass instead of being lost.
         push = this.mDirtyFlags;
         this.mDirtyFlags = 0;
      }
      ChatViewModel viewModel = this.viewModel;
      Boolean closeButtonVisibleValue;
      int unreadCountValue;
      boolean chatUnavailable;
      String messageDraftValue;
      ContactsList inputEventsValue;
      boolean statusMessageEmpty;
      boolean sendEnabledValue;
      boolean typingValue;
      boolean notMuted;
      boolean notPending;
      RequestState chatStateValue;
      boolean chatStateIdle;
      boolean chatStateAccepted;
      boolean backInvisible;
      boolean notAccepted;
      String statusMessageValue;
      StateFlow<RequestState> chatStateFlow;
      CharSequence titleValue;
      LiveData closeButtonVisibleData;
      boolean statusGone;
      CharSequence subtitleValue;

      // 0x7fff covers field bits 0 to 12 plus the view-model and full-rebind bits. When none of
      // these is set, every derived value keeps its default and only the derived-bit branches
      // below could run.
      if ((0x7fffL & push) != 0L) {
         if ((push & 0x6001L) != 0L) {
            LiveData unreadCountData;
            if (viewModel != null) {
               unreadCountData = viewModel.getUnreadCount();
            } else {
               unreadCountData = null;
            }
            // Registering the current LiveData, or null, each time lets a new view model replace
            // the old observation in slot 0. The other fields below follow the same pattern.
            this.updateLiveDataRegistration(0, unreadCountData);
            // safeUnbox turns a missing or null count into 0.
            unreadCountValue = ViewDataBinding.safeUnbox(unreadCountData != null ? (Integer) unreadCountData.getValue() : null);
         } else {
            unreadCountValue = 0;
         }

         if ((push & 0x6002L) != 0L) {
            LiveData subtitleData;
            if (viewModel != null) {
               subtitleData = viewModel.getSubtitleText();
            } else {
               subtitleData = null;
            }
            this.updateLiveDataRegistration(1, subtitleData);
            UiText subtitle;
            if (subtitleData != null) {
               subtitle = (UiText) subtitleData.getValue();
            } else {
               subtitle = null;
            }
            if (subtitle != null) {
               // UiText is resolved against the root view's context, so a null text or a null
               // LiveData leaves the view's text set to null.
               subtitleValue = subtitle.resolve(this.getRoot().getContext());
            } else {
               subtitleValue = null;
            }
         } else {
            subtitleValue = null;
         }

         if ((push & 0x6004L) != 0L) {
            LiveData isMutedData;
            if (viewModel != null) {
               isMutedData = viewModel.isMuted();
            } else {
               isMutedData = null;
            }
            this.updateLiveDataRegistration(2, isMutedData);
            // A null or missing isMuted value counts as false, so notMuted becomes true.
            notMuted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(isMutedData != null ? (Boolean) isMutedData.getValue() : null));
         } else {
            notMuted = false;
         }

         if ((push & 0x6008L) != 0L) {
            LiveData isTypingData;
            if (viewModel != null) {
               isTypingData = viewModel.isTyping();
            } else {
               isTypingData = null;
            }
            this.updateLiveDataRegistration(3, isTypingData);
            typingValue = ViewDataBinding.safeUnbox(isTypingData != null ? (Boolean) isTypingData.getValue() : null);
         } else {
            typingValue = false;
         }

         // The mask includes the messages bit 0x200 because list visibility depends on both the
         // chat state and the messages. A new message list therefore re-reads the state even when
         // the state itself has not changed.
         long chatStateMask = push & 0x6210L;
         if (chatStateMask != 0L) {
            if (viewModel != null) {
               chatStateFlow = viewModel.getChatState();
            } else {
               chatStateFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 4, chatStateFlow);
            if (chatStateFlow != null) {
               chatStateValue = chatStateFlow.getValue();
            } else {
               chatStateValue = null;
            }
            if (chatStateValue != null) {
               chatStateAccepted = Intrinsics.areEqual(chatStateValue, RequestState.Accepted.INSTANCE);
            } else {
               chatStateAccepted = false;
            }
            notAccepted = !chatStateAccepted;
            if (chatStateMask != 0L) {
               if (notAccepted) {
                  // Adds a derived bit to the local flags. 0x10000 means the state is not
                  // Accepted, while 0x8000 means Accepted, and 0x8000 makes the messages get read
                  // further down.
                  push |= 0x10000L;
               } else {
                  push |= 0x8000L;
               }
            }
            // Pending and idle matter only for the state bit, not the messages bit. When the state
            // is null both count as false, so the input is disabled and notPending is true.
            if ((push & 0x6010L) != 0L) {
               boolean pending;
               if (chatStateValue != null) {
                  pending = chatStateValue instanceof RequestState.Pending;
                  chatStateIdle = chatStateValue.isIdle();
               } else {
                  pending = false;
                  chatStateIdle = false;
               }
               notPending = !pending;
            } else {
               notPending = false;
               chatStateIdle = false;
            }
         } else {
            chatStateFlow = null;
            chatStateValue = null;
            chatStateAccepted = false;
            notAccepted = false;
            notPending = false;
            chatStateIdle = false;
         }

         if ((push & 0x6020L) != 0L) {
            LiveData titleData;
            if (viewModel != null) {
               titleData = viewModel.getTitleText();
            } else {
               titleData = null;
            }
            this.updateLiveDataRegistration(5, titleData);
            UiText title;
            if (titleData != null) {
               title = (UiText) titleData.getValue();
            } else {
               title = null;
            }
            if (title != null) {
               titleValue = title.resolve(this.getRoot().getContext());
            } else {
               titleValue = null;
            }
         } else {
            titleValue = null;
         }

         if ((push & 0x6040L) != 0L) {
            if (viewModel != null) {
               closeButtonVisibleData = viewModel.getCloseButtonVisible();
            } else {
               closeButtonVisibleData = null;
            }
            this.updateLiveDataRegistration(6, closeButtonVisibleData);
            if (closeButtonVisibleData != null) {
               closeButtonVisibleValue = (Boolean) closeButtonVisibleData.getValue();
            } else {
               closeButtonVisibleValue = null;
            }
            // Both flags come from the inverse of the close button's visibility, so the back
            // button is invisible whenever the close button is not visible, and also when its
            // value is null.
            statusGone = !ViewDataBinding.safeUnbox(closeButtonVisibleValue);
            backInvisible = ViewDataBinding.safeUnbox(statusGone);
         } else {
            closeButtonVisibleValue = null;
            statusGone = false;
            closeButtonVisibleData = null;
            backInvisible = false;
         }

         if ((push & 0x6080L) != 0L) {
            LiveData sendEnabledData;
            if (viewModel != null) {
               sendEnabledData = viewModel.isSendEnabled();
            } else {
               sendEnabledData = null;
            }
            this.updateLiveDataRegistration(7, sendEnabledData);
            sendEnabledValue = ViewDataBinding.safeUnbox(sendEnabledData != null ? (Boolean) sendEnabledData.getValue() : null);
         } else {
            sendEnabledValue = false;
         }

         // The mask includes the chat-state bit 0x10 because infoLayout's visibility also depends
         // on whether the state is Accepted.
         long chatAvailableMask = push & 0x6110L;
         if (chatAvailableMask != 0L) {
            StateFlow<Boolean> chatAvailableFlow;
            if (viewModel != null) {
               chatAvailableFlow = viewModel.getChatAvailable();
            } else {
               chatAvailableFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 8, chatAvailableFlow);
            // A null flow or a null value counts as not available.
            chatUnavailable = !ViewDataBinding.safeUnbox(chatAvailableFlow != null ? chatAvailableFlow.getValue() : null);
            if (chatAvailableMask != 0L) {
               if (chatUnavailable) {
                  // 0x80000 marks the chat as available, which makes the pass read the chat state
                  // at the derived-bit step. 0x100000 marks it as unavailable, and then no read is
                  // needed.
                  push |= 0x100000L;
               } else {
                  push |= 0x80000L;
               }
            }
         } else {
            chatUnavailable = false;
         }

         // The mask includes the close-button bit 0x40, because statusView's gone flag also
         // depends on the close button when there is a status message.
         long statusMask = push & 0x6440L;
         if (statusMask != 0L) {
            LiveData statusMessageData;
            if (viewModel != null) {
               statusMessageData = viewModel.getStatusMessage();
            } else {
               statusMessageData = null;
            }
            this.updateLiveDataRegistration(10, statusMessageData);
            if (statusMessageData != null) {
               statusMessageValue = (String) statusMessageData.getValue();
            } else {
               statusMessageValue = null;
            }
            if (statusMessageValue != null) {
               // A null status message does not count as empty, so it takes the 0x20000 path and
               // its gone flag then depends on the close button.
               statusMessageEmpty = statusMessageValue.isEmpty();
            } else {
               statusMessageEmpty = false;
            }
            if (statusMask != 0L) {
               if (statusMessageEmpty) {
                  push |= 0x40000L;
               } else {
                  push |= 0x20000L;
               }
            }
         } else {
            statusMessageValue = null;
            statusMessageEmpty = false;
         }

         if ((push & 0x6800L) != 0L) {
            LiveData messageDraftData;
            if (viewModel != null) {
               messageDraftData = viewModel.getMessageDraft();
            } else {
               messageDraftData = null;
            }
            this.updateLiveDataRegistration(11, messageDraftData);
            if (messageDraftData != null) {
               messageDraftValue = (String) messageDraftData.getValue();
            } else {
               messageDraftValue = null;
            }
         } else {
            messageDraftValue = null;
         }

         if ((push & 0x7000L) != 0L) {
            LiveData inputEventsData;
            if (viewModel != null) {
               inputEventsData = viewModel.getInputEvents();
            } else {
               inputEventsData = null;
            }
            this.updateLiveDataRegistration(12, inputEventsData);
            if (inputEventsData != null) {
               inputEventsValue = (ContactsList) inputEventsData.getValue();
            } else {
               inputEventsValue = null;
            }
         } else {
            inputEventsValue = null;
         }
      } else {
         inputEventsValue = null;
         messageDraftValue = null;
         sendEnabledValue = false;
         statusMessageValue = null;
         statusMessageEmpty = false;
         notMuted = false;
         typingValue = false;
         titleValue = null;
         subtitleValue = null;
         notPending = false;
         chatStateIdle = false;
         backInvisible = false;
         chatStateValue = null;
         chatStateAccepted = false;
         notAccepted = false;
         closeButtonVisibleValue = null;
         statusGone = false;
         closeButtonVisibleData = null;
         unreadCountValue = 0;
         chatUnavailable = false;
         chatStateFlow = null;
      }

      // Runs only when the chat is available. It reads the chat state, or reuses the value already
      // taken above, and recomputes chatStateAccepted for infoLayout.
      if ((push & 0x80000L) != 0L) {
         if (viewModel != null) {
            chatStateFlow = viewModel.getChatState();
         }
         ViewDataBindingKtx.updateStateFlowRegistration(this, 4, chatStateFlow);
         RequestState state = chatStateFlow != null ? chatStateFlow.getValue() : chatStateValue;
         if (state != null) {
            chatStateAccepted = Intrinsics.areEqual(state, RequestState.Accepted.INSTANCE);
         }
      }

      // For a non-empty status, statusView is gone exactly when the close button is not visible. A
      // null value here falls back to the value read earlier.
      if ((push & 0x20000L) != 0L) {
         if (viewModel != null) {
            closeButtonVisibleData = viewModel.getCloseButtonVisible();
         }
         this.updateLiveDataRegistration(6, closeButtonVisibleData);
         statusGone = !ViewDataBinding.safeUnbox(closeButtonVisibleData != null ? (Boolean) closeButtonVisibleData.getValue() : closeButtonVisibleValue);
      }

      boolean messageListVisible;
      // The messages are read and registered only when the state is Accepted. For example, a list
      // of 3 messages makes the list visible, while an empty or null list hides it.
      if ((push & 0x8000L) != 0L) {
         LiveData messagesData;
         if (viewModel != null) {
            messagesData = viewModel.getMessages();
         } else {
            messagesData = null;
         }
         this.updateLiveDataRegistration(9, messagesData);
         List messagesValue;
         if (messagesData != null) {
            messagesValue = (List) messagesData.getValue();
         } else {
            messagesValue = null;
         }
         if ((messagesValue != null ? messagesValue.size() : 0) > 0) {
            messageListVisible = true;
         } else {
            messageListVisible = false;
         }
      } else {
         messageListVisible = false;
      }

      long chatStateMask = push & 0x6210L;
      if (chatStateMask != 0L) {
         // While the state is not Accepted, the list is marked visible no matter what the messages
         // hold.
         if (notAccepted) {
            messageListVisible = true;
         }
      } else {
         messageListVisible = false;
      }

      long statusMask = push & 0x6440L;
      if (statusMask != 0L) {
         if (statusMessageEmpty) {
            statusGone = true;
         }
      } else {
         statusGone = false;
      }

      long chatAvailableMask = push & 0x6110L;
      boolean infoLayoutGone;
      if (chatAvailableMask != 0L) {
         // infoLayout is gone when the chat is unavailable or when the state is Accepted. So it is
         // shown only for an available chat whose state is something other than Accepted, for
         // example Pending.
         infoLayoutGone = chatUnavailable ? true : chatStateAccepted;
      } else {
         infoLayoutGone = false;
      }

      if ((push & 0x6004L) != 0L) {
         ViewBindingAdapters.setGone(this.errorIndicator, notMuted);
      }

      if ((push & 0x6008L) != 0L) {
         this.sendButton.setEnabled(typingValue);
      }

      // Listeners and the text watcher are attached only on a full rebind, which happens in the
      // constructor or through invalidateAll. A new view model alone does not re-attach them.
      if ((0x4000L & push) != 0L) {
         this.sendButton.setOnClickListener(this.sendListener);
         TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, this.inputCallback);
         this.backButton.setOnClickListener(this.backListener);
         this.closeButton.setOnClickListener(this.closeListener);
         this.scrollToEndButton.setOnClickListener(this.scrollToEndListener);
      }

      if ((push & 0x6010L) != 0L) {
         // sendButton's visible flag and progressBar's gone flag both take notPending, so a
         // Pending state flips the two together. The input is enabled only when the state reports
         // idle.
         ViewBindingAdapters.setVisible(this.sendButton, notPending);
         this.messageInput.setEnabled(chatStateIdle);
         ViewBindingAdapters.setGone(this.progressBar, notPending);
      }

      if ((push & 0x6800L) != 0L) {
         // When the text has not changed, the adapter leaves the view alone. That keeps the round
         // trip with inputCallback from writing the same draft back again.
         TextViewBindingAdapter.setText(this.messageInput, messageDraftValue);
      }

      if (chatAvailableMask != 0L) {
         ViewBindingAdapters.setGone(this.infoLayout, infoLayoutGone);
      }

      if ((push & 0x6040L) != 0L) {
         ViewBindingAdapters.setInvisible(this.backButton, backInvisible);
      }

      if ((push & 0x7000L) != 0L) {
         // Hands the current input event to bindContactsList on the root layout; back and close
         // reset it to ContactsList.Empty.
         ViewBindingAdapters.bindContactsList(this.chatRoot, inputEventsValue);
      }

      if (chatStateMask != 0L) {
         ViewBindingAdapters.setVisible(this.messageList, messageListVisible);
      }

      if ((push & 0x6001L) != 0L) {
         ButtonWithCounter counter = this.scrollToEndButton;
         Intrinsics.checkNotNullParameter(counter, "<this>");
         // The unread count is formatted before it is shown; it counts as 0 when the LiveData is
         // missing or null.
         counter.setCounterText(ViewBindingAdapters.formatCounter(unreadCountValue));
      }

      if ((push & 0x6080L) != 0L) {
         ViewBindingAdapters.setGone(this.scrollToEndButton, sendEnabledValue);
      }

      if ((push & 0x6002L) != 0L) {
         TextViewBindingAdapter.setText(this.subtitleView, subtitleValue);
      }

      if ((0x6020L & push) != 0L) {
         TextViewBindingAdapter.setText(this.titleView, titleValue);
      }

      // The text is updated on status or model changes only, while its visibility below also
      // reacts to the close button.
      if ((push & 0x6400L) != 0L) {
         TextViewBindingAdapter.setText(this.statusView, statusMessageValue);
      }

      if (statusMask != 0L) {
         ViewBindingAdapters.setGone(this.statusView, statusGone);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Reports true while any bit is set, including the full-rebind bit that the constructor
         // and invalidateAll leave behind.
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Overwrites the flags instead of OR-ing them, because bit 0x4000 alone already forces
         // every mask in executeBindings.
         this.mDirtyFlags = 16384L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int fieldId, Object observable, int propertyId) {
      boolean truthy = true;

      switch (fieldId) {
         case 0: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 1L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 1: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 2L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 2: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 4L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 3: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 8L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 4: {
            StateFlow stateFlow = (StateFlow) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x10L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 5: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x20L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 6: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x40L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 7: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x80L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 8: {
            StateFlow stateFlow = (StateFlow) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x100L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 9: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x200L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 10: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x400L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 11: {
            MutableLiveData liveData = (MutableLiveData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x800L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         case 12: {
            ContactListData contactListData = (ContactListData) observable;
            if (propertyId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 0x1000L;
               }
            } else {
               truthy = false;
            }
            return truthy;
         }
         default:
            // An unknown field id marks nothing and returns false, so no rebind is scheduled.
            return false;
      }
   }
}
