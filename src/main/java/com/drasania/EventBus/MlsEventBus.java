package com.drasania.EventBus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 *  Wraps the default EventBus so that classes can post and receive described events.
 *
 */
public class MlsEventBus
{
    private static EventBus mEventBus = EventBus.getDefault();

    /**
     * register the target object register to listening to the post event.
     *
     * @param target target object.
     */
    public static synchronized void register(Object target)
    {
        if ((target == null) || mEventBus.isRegistered(target)) return;

        try {
            mEventBus.register(target);
        }
        catch(EventBusException eventBusExcep) {
        }
    }

    /**
     * target object unregister from listening to the post events.
     *
     * @param target target object.
     */
    public static synchronized void unregister(Object target)
    {
        if ((target != null) && mEventBus.isRegistered(target))
            mEventBus.unregister(target);
    }


    /**
     * post events to all registered targets who implements onEvent.
     *
     * @param eventDes event description to deal with.
     * @param eventObject object carried by the event.
     */
    public static synchronized void post(String eventDes,Object eventObject){
        mEventBus.post(new PostEvent(eventDes, eventObject));
    }

    /**
     * post events to MainThread and all registered targets who implements onEventMainThread.
     *
     * @param eventDes event description to deal with.
     * @param eventObject object carried by the event.
     */
    public static synchronized void postMainThread(String eventDes, Object eventObject){
        mEventBus.post(new MainEvent(eventDes, eventObject));
    }

    /**
     * post events to background Thread and all registered targets who implements onEventBackgroundThread
     *
     * @param eventDes event description to deal with.
     * @param eventObject object carried by the event.
     */
    public static synchronized void postBackgroundThread(String eventDes, Object eventObject){
        mEventBus.post(new BackEvent(eventDes, eventObject));
    }


    /**
     * post event to a async Thread, you can get the event from onEventAsync()
     *
     * @param eventDes event description to deal with.
     * @param eventObject object carried by the event.
     */
    public static synchronized void postAsync(String eventDes,Object eventObject){
        mEventBus.post(new AsyncEvent(eventDes, eventObject));
    }



    private static class Event
    {
        public String eventDes;
        public Object eventObject;

        public Event(String eventDescription, Object eventObject)
        {
            eventDes = eventDescription;
            this.eventObject = eventObject;
        }
    }


    public static class PostEvent extends Event
    {
        public PostEvent(String eventDes, Object eventObject)
        {
            super(eventDes, eventObject);
        }
    }


    public static class MainEvent extends Event
    {
        public MainEvent(String eventDes, Object eventObject)
        {
            super(eventDes, eventObject);
        }
    }


    public static class BackEvent extends Event
    {
        public BackEvent(String eventDes, Object eventObject)
        {
            super(eventDes, eventObject);
        }
    }


    public static class AsyncEvent extends Event
    {
        public AsyncEvent(String eventDes, Object eventObject)
        {
            super(eventDes, eventObject);
        }
    }


    public interface OnEvent
    {
        public void onEvent(PostEvent event);
    }


    public interface OnEventMainThread
    {
        public void onEventMainThread(MainEvent event);
    }


    public interface OnEventBackgroundThread
    {
        public void onEventBackgroundThread(BackEvent event);
    }


    public interface OnEventAsync
    {
        public void onEventAsync(AsyncEvent event);
    }

    // for KChart View
    public static final String K_CHART_VOLUME_CROSS_X = "com.drasania.ui.k_chart_volume_cross_x";
    public static final String K_CHART_VOLUME_VOLUEM_CALLBACK_WIDTH = "com.drasania.ui.k_chart_volume_left_axisy_callback_title_width";
    public static final String K_CHART_VOLUME_LEFT_AXISY_TITLE_WIDTH = "com.drasania.ui.k_chart_volume_left_axisy_title_width";
    public static final String K_CHART_VOLUME_VOLUEM_SCROLL_TO = "com.drasania.ui.k_chart_volume_scroll_to";


}
