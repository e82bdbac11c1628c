/*
 * The kinds of component a ComponentData row can hold. Rows key by class, so each kind appears at
 * most once per row. The objects are plain flags, tested with contains, while the classes carry a
 * value.
 */
package com.elberex.core.data

class AdapterPositionComponent(val position: Int) : Component
class CategoryComponent(val category: String) : Component
class CommentComponent(val comment: String?) : Component
class CommentsListComponent(val items: List<ComponentData>) : Component
class DescriptionComponent(val description: String) : Component
class IdComponent(val id: Int) : Component
/** The status of an answer: "completed", "failed", "checking". */
class IndicatorComponent(val status: String) : Component
object IsAnswersLimitReachedComponent : Component
object IsErrorComponent : Component
/** A file of [size] bytes. */
class IsFileComponent(val size: Long) : Component
object IsGroupComponent : Component
object IsMultipleChoiceComponent : Component
object IsSelectedComponent : Component
class ListComponent(val items: List<ComponentData>) : Component
class ParentIdComponent(val id: Int) : Component
class TitleComponent(val title: String) : Component
class TypeFieldComponent(val type: String) : Component
class TypeStringComponent(val type: String) : Component
/**
 * The only mutable value here, so a row's typed text can change after the row is built.
 */
class UserInputComponent(var input: String) : Component
