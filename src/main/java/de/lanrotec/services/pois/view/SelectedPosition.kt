package de.lanrotec.services.pois.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps track of the position of the selected radiobutton.
 */
internal class SelectedPosition {

  /**
   * NO_POSITION means no position is selected; positions are otherwise adapter indexes.
   */
  private var position: Int = RecyclerView.NO_POSITION

  fun isSelected(currentPosition: Int): Boolean = position == currentPosition

  /**
   * Returns the previous position, NO_POSITION if none, so the caller can refresh that row; it does
   * not notify the adapter itself.
   */
  fun clearSelection(): Int {
    val oldPosition: Int = position
    position = RecyclerView.NO_POSITION

    return oldPosition
  }

  /**
   * Tapping the selected position again deselects it; for example, selected 2, tap 2 gives
   * NO_POSITION, tap 5 gives 5.
   */
  fun changeSelection(newPosition: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    if (position == RecyclerView.NO_POSITION) {
      // no radiobutton has been selected.
      position = newPosition
      adapter.notifyItemChanged(newPosition)
    } else {
      if (newPosition == position) {
        // The radiobutton of the position has been selected, tapped once again -> set to "not selected"
        position = RecyclerView.NO_POSITION
        adapter.notifyItemChanged(newPosition)
      } else {
        // The radiobutton of another position has been selected -> remove selection
        //   and select the radiobutton of the new position.
        val oldPosition: Int = position
        position = newPosition

        // Without this the old row would keep showing its radiobutton as checked.
        adapter.notifyItemChanged(oldPosition)     // Wichtig fuer das Updaten der alten Position!
        adapter.notifyItemChanged(newPosition)
      }
    }
  }
}
