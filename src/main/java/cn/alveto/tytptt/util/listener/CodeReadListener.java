/*
 * Callback that hands one DataWriteDto to the implementer per call.
 */
package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.DataWriteDto;

public interface CodeReadListener {
    void onRead(DataWriteDto data);
}
