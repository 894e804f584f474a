package de.lanrotec.services.pois.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps track of the position of the selected radiobutton.
 */
internal class SelectedPosition {

  /**
   * -1 means no position is selected; positions are otherwise adapter indexes.
   */
  private var position: Int = -1

  fun isSelected(currentPosition: Int): Boolean = position == currentPosition

  /**
   * Returns the previous position, -1 if none, so the caller can refresh that row; it does not
   * notify the adapter itself.
   */
  fun clearSelection(): Int {
    val oldPosition: Int = position
    position = -1

    return oldPosition
  }

  /**
   * Tapping the selected position again deselects it; for example, selected 2, tap 2 gives -1, tap
   * 5 gives 5.
   */
  fun changeSelection(newPosition: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    if (position == -1) {
      // no radiobutton has been selected.
      position = newPosition
      adapter.notifyItemChanged(newPosition)
    } else {
      if (newPosition == position) {
        // The radiobutton of the position has been selected, tapped once again -> set to "not selected"
        position = -1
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
