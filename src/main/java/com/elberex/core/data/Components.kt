package com.elberex.core.data

class AdapterPositionComponent(val position: Int) : Component
class CategoryComponent(val category: String) : Component
class DescriptionComponent(val description: String) : Component
class IdComponent(val id: Int) : Component
object IsErrorComponent : Component
object IsGroupComponent : Component
object IsSelectedComponent : Component
class ParentIdComponent(val id: Int) : Component
class TitleComponent(val title: String) : Component
class TypeStringComponent(val type: String) : Component
class UserInputComponent(var input: String) : Component
