/*
 * Gives each widget list a ScheduleRemoteViewFactory built from the application context and the
 * adapter intent that carries the widget id.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ScheduleRemoteWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ScheduleRemoteViewFactory(this.getApplicationContext(), intent);
    }

}
